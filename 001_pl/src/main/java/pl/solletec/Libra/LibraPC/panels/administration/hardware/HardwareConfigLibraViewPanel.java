/*
 * Shows and edits the card layout and power state of up to six equipment units, each on its own
 * tab with a front-panel drawing, a power button and two one-row tables for slots 1-8 and 9-16.
 * The controller built in the constructor pushes data in through the view callbacks (updateRacks,
 * updateView, updateRacksStatus, updateRacksPowerStates and others), and user actions call back
 * into it. Every table edit goes through a per-table listener into tableModelListenersMethod,
 * which may open confirmations or wizards and records one change operation per slot. A one-second
 * Swing timer keeps polling power states until the view is disposed.
 */
package pl.solletec.Libra.LibraPC.panels.administration.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.SubscribersCreationContentPanel;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.HardwareChangeModel;
import pl.solletec.Libra.LibraPC.model.pbx.PbxLimits;
import pl.solletec.Libra.LibraPC.model.pbx.RackPowerState;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.view.Stacker;

/**
 *
 * Panel konfiguracji sprzetu
 */
public class HardwareConfigLibraViewPanel extends javax.swing.JPanel 
implements IHardwareConfigViewPanel, HardwareConfigLibraController.IHardwareConfigView, IPTab {

    private static final long serialVersionUID = 1L;
    /**
     * Monitor shared by updateRacksPowerStates, which writes racks_statuses, and
     * buttonEnableDisablePowerClicked, which reads it. Both take this lock, so a click reads
     * either the previous or the new state array as a whole.
     */
    private final Object lock = new Object();
    /**
     * Overlay text that connectionStatus puts on all six units. Unlike the final captions below,
     * it is not final, because updateLocale assigns it again after a language change, together
     * with NOTACTIVE.
     */
    private String NOCONNECTION = I18UIManager.getString("noconnection", "Brak połączenia z serwerem");
    private String NOTACTIVE = I18UIManager.getString("notactive", "Jednostka nieaktywna");
    /**
     * Replaces NOTACTIVE or DISABLED in updateRacksPowerStates when enabledList marks the unit as
     * switched off in the configuration. updateLocale reassigns only NOCONNECTION and NOTACTIVE,
     * so this text stays in the language that was active at construction.
     */
    private String INSERVICE = I18UIManager.getString("INSERVICE", "Jednostka w serwisie");
    
    /**
     * Message that updateRacksOverloadStatus lays over the front panel of an overloaded unit. It
     * is a fixed literal and is not looked up through I18UIManager.
     */
    private String OVERLOADED = "Jednostka przeciążona";    

    /**
     * Power-button captions. updateRacksPowerStates shows ENABLE or DISABLE for settled states and
     * ENABLING or DISABLING while a switch is in progress. ENABLING and DISABLING also serve as
     * overlay messages during the transition.
     */
    private final String ENABLE = I18UIManager.getString("ENABLE", "Włącz");
    private final String ENABLING = I18UIManager.getString("ENABLING", "Trwa włączanie");
    private final String DISABLE = I18UIManager.getString("DISABLE", "Wyłącz");
    private final String DISABLING = I18UIManager.getString("DISABLING", "Trwa wyłączanie");
    /**
     * Overlay text for a unit whose power is off, used only when the unit is still enabled in the
     * configuration. Otherwise INSERVICE is shown instead.
     */
    private final String DISABLED = I18UIManager.getString("DISABLED", "Zasilanie wyłączone");

    /**
     * Tab icons for power state: red for UNKNOWN and DISABLED, green for ACTIVATED, and yellow for
     * both transitions. Every tab also starts with yellow when updateRacks adds it, until the
     * first power-state update replaces it.
     */
    private final ImageIcon LED_RED = new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/led-red.png"));
    private final ImageIcon LED_GREEN = new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/led-green.png"));
    private final ImageIcon LED_YELLOW = new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/led-yellow.png"));

    // <editor-fold defaultstate="collapsed" desc="var">
    
    private Timer refreshTimer = new Timer(1000, new ActionListener() {
        
        @Override
        public void actionPerformed(ActionEvent e) {
            // The timer is created during field initialisation, before the constructor assigns
            // controller, so the null check covers any tick that comes too early. The constructor
            // starts the timer only after the controller exists. Swing timers fire on the event
            // dispatch thread, so this polling call runs there as well.
            if (controller != null) {
               controller.updateViewRackPowerStates();
            }
        }       
        
    });  
    
    /**
     * Latest per-unit power states, indexed from 0 by unit. The field is null until the first
     * updateRacksPowerStates call, and it is volatile and also guarded by lock.
     */
    private volatile RackPowerState[] racks_statuses = null;
    /**
     * Per-unit "enabled in configuration" flags from updateRacksStatus; null until that call.
     * updateRacksPowerStates reads it to tell a unit taken out of service (false) from one that is
     * merely off or not responding.
     */
    private ArrayList<Boolean> enabledList = null;
    
    /**
     * Created in the constructor with this view and never replaced. Nearly every method here
     * delegates decisions and data to it.
     */
    private HardwareConfigLibraController controller;
    
    private final UserLevelController ulc; //kontroler poziomu użytkownika
    /**
     * Fixed once in the constructor from the user level. It gates the power buttons and table
     * editability in updateRacksPowerStates, while the save-button logic asks ulc again on each
     * event instead.
     */
    private final boolean isPanelEditable; //określa czy panel jest edytowalny
    /**
     * Card names offered by the combo editors of odd and even columns. updateAvailableCardsIdsOdd
     * and updateAvailableCardsIdsEven fill them, and updateRacks copies them into each new editor,
     * so they must be filled before updateRacks runs. The fallback branch of updateRacks uses
     * element 0 of the odd list as its empty-slot text.
     */
    private ArrayList<String> cardsListOdd = new ArrayList<String>();
    private ArrayList<String> cardsListEven = new ArrayList<String>();

    /**
     * One overlay per unit, created in initFrontPanel around that unit's front panel. The rest of
     * the class only calls setMessage, showMessageLayer, hideMessageLayer and setBackground on
     * them.
     */
    private Stacker stacker1, stacker2, stacker3, stacker4, stacker5, stacker6;
    /**
     * Each group pairs one unit's On and Off radio buttons, so exactly one of the two is selected
     * at a time.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.ButtonGroup buttonGroup3;
    private javax.swing.ButtonGroup buttonGroup4;
    private javax.swing.ButtonGroup buttonGroup5;
    private javax.swing.ButtonGroup buttonGroup6;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane10;
    private javax.swing.JScrollPane jScrollPane11;
    private javax.swing.JScrollPane jScrollPane12;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JScrollPane jScrollPane5;
    private javax.swing.JScrollPane jScrollPane6;
    private javax.swing.JScrollPane jScrollPane7;
    private javax.swing.JScrollPane jScrollPane8;
    private javax.swing.JScrollPane jScrollPane9;
    /**
     * One power button per unit. Each forwards to buttonEnableDisablePowerClicked with its
     * zero-based index, and its caption and enabled state are rewritten on every power-state
     * update.
     */
    private javax.swing.JButton jbtnEnableDisablePower1;
    private javax.swing.JButton jbtnEnableDisablePower2;
    private javax.swing.JButton jbtnEnableDisablePower3;
    private javax.swing.JButton jbtnEnableDisablePower4;
    private javax.swing.JButton jbtnEnableDisablePower5;
    private javax.swing.JButton jbtnEnableDisablePower6;
    /**
     * Commits slot and On/Off changes. It stays disabled until an edit differs from what the
     * controller holds.
     */
    private javax.swing.JButton jbtnSave;
    /**
     * Under each front panel, shows the controller's hint for the port currently selected on that
     * panel.
     */
    private javax.swing.JLabel jlblHintFrontPanel1;
    private javax.swing.JLabel jlblHintFrontPanel2;
    private javax.swing.JLabel jlblHintFrontPanel3;
    private javax.swing.JLabel jlblHintFrontPanel4;
    private javax.swing.JLabel jlblHintFrontPanel5;
    private javax.swing.JLabel jlblHintFrontPanel6;
    /**
     * Unit numbers 1-6 heading the columns of the On/Off radio grid.
     * updateRackRadioButtonsEnabledState hides those above the licence.
     */
    private javax.swing.JLabel jlblRack1;
    private javax.swing.JLabel jlblRack2;
    private javax.swing.JLabel jlblRack3;
    private javax.swing.JLabel jlblRack4;
    private javax.swing.JLabel jlblRack5;
    private javax.swing.JLabel jlblRack6;
    private javax.swing.JPanel jpnlControl;
    private javax.swing.JPanel jpnlControlLabels;
    private javax.swing.JPanel jpnlControlProp;
    private javax.swing.JPanel jpnlPower1;
    private javax.swing.JPanel jpnlPower2;
    private javax.swing.JPanel jpnlPower3;
    private javax.swing.JPanel jpnlPower4;
    private javax.swing.JPanel jpnlPower5;
    private javax.swing.JPanel jpnlPower6;
    private javax.swing.JPanel jpnlPowerInt1;
    private javax.swing.JPanel jpnlPowerInt2;
    private javax.swing.JPanel jpnlPowerInt3;
    private javax.swing.JPanel jpnlPowerInt4;
    private javax.swing.JPanel jpnlPowerInt5;
    private javax.swing.JPanel jpnlPowerInt6;
    /**
     * Per-unit tab content: Front holds the drawing, the power control and the hint label, and
     * Slots holds the two tables.
     */
    private javax.swing.JPanel jpnlRack1;
    private javax.swing.JPanel jpnlRack1Front;
    private javax.swing.JPanel jpnlRack1Slots;
    private javax.swing.JPanel jpnlRack2;
    private javax.swing.JPanel jpnlRack2Front;
    private javax.swing.JPanel jpnlRack2Slots;
    private javax.swing.JPanel jpnlRack3;
    private javax.swing.JPanel jpnlRack3Front;
    private javax.swing.JPanel jpnlRack3Slots;
    private javax.swing.JPanel jpnlRack4;
    private javax.swing.JPanel jpnlRack4Front;
    private javax.swing.JPanel jpnlRack4Slots;
    private javax.swing.JPanel jpnlRack5;
    private javax.swing.JPanel jpnlRack5Front;
    private javax.swing.JPanel jpnlRack5Slots;
    private javax.swing.JPanel jpnlRack6;
    private javax.swing.JPanel jpnlRack6Front;
    private javax.swing.JPanel jpnlRack6Slots;
    private javax.swing.JPanel jpnlTop;
    /**
     * On/Off choice per unit that is sent to the controller on save. changeRadioSelection sets
     * them without firing item events.
     */
    private javax.swing.JRadioButton jrbnOffRack1;
    private javax.swing.JRadioButton jrbnOffRack2;
    private javax.swing.JRadioButton jrbnOffRack3;
    private javax.swing.JRadioButton jrbnOffRack4;
    private javax.swing.JRadioButton jrbnOffRack5;
    private javax.swing.JRadioButton jrbnOffRack6;
    private javax.swing.JRadioButton jrbnOnRack1;
    private javax.swing.JRadioButton jrbnOnRack2;
    private javax.swing.JRadioButton jrbnOnRack3;
    private javax.swing.JRadioButton jrbnOnRack4;
    private javax.swing.JRadioButton jrbnOnRack5;
    private javax.swing.JRadioButton jrbnOnRack6;
    /**
     * For each unit, _1 holds slots 1-8 and _2 slots 9-16. In both, column 0 is a caption cell and
     * columns 1-8 are slots, which the index arithmetic in createHardwareData and
     * tableModelListenersMethod depends on.
     */
    private javax.swing.JTable jtblRack1_1;
    private javax.swing.JTable jtblRack1_2;
    private javax.swing.JTable jtblRack2_1;
    private javax.swing.JTable jtblRack2_2;
    private javax.swing.JTable jtblRack3_1;
    private javax.swing.JTable jtblRack3_2;
    private javax.swing.JTable jtblRack4_1;
    private javax.swing.JTable jtblRack4_2;
    private javax.swing.JTable jtblRack5_1;
    private javax.swing.JTable jtblRack5_2;
    private javax.swing.JTable jtblRack6_1;
    private javax.swing.JTable jtblRack6_2;
    /**
     * Holds one tab per unit and is rebuilt by updateRacks. Tab index equals unit index, which
     * updateRacksPowerStates, updateRacksOverloadStatus and updateLocale all assume.
     */
    private javax.swing.JTabbedPane jtbpRacks;
    private PbxLibraFrontPanel pbxFrontPanel1;
    private PbxLibraFrontPanel pbxFrontPanel2;
    private PbxLibraFrontPanel pbxFrontPanel3;
    private PbxLibraFrontPanel pbxFrontPanel4;
    private PbxLibraFrontPanel pbxFrontPanel5;
    private PbxLibraFrontPanel pbxFrontPanel6;
    // End of variables declaration//GEN-END:variables
    
    // </editor-fold>

    @Override
    public synchronized void updateRacksPowerStates(final RackPowerState[] racks_statuses) {
        // The method is synchronized on the panel, and the field write also takes lock, the
        // monitor the click handler uses. Only this assignment is inside the lock; the widget
        // updates below work on the parameter, not on the field.
        synchronized (lock){
            this.racks_statuses = racks_statuses;
        }
        //stan przyciskow
        final JButton[] jbtnEnableDisablePower = new JButton[]{               
                jbtnEnableDisablePower1,
                jbtnEnableDisablePower2,
                jbtnEnableDisablePower3,
                jbtnEnableDisablePower4,
                jbtnEnableDisablePower5,
                jbtnEnableDisablePower6};
        //Stackery
        final Stacker[] stackers = new Stacker[]{
                stacker1,
                stacker2,
                stacker3,
                stacker4,
                stacker5,
                stacker6};  
        //panele frontowe
        final JPanel[] frontPanels = new JPanel[]{
                pbxFrontPanel1,
                pbxFrontPanel2,
                pbxFrontPanel3,
                pbxFrontPanel4,
                pbxFrontPanel5,
                pbxFrontPanel6};
        //modele tabel
        final HardwareConfigTableModel[][] models = 
            new HardwareConfigTableModel[][]{
                        {(HardwareConfigTableModel) jtblRack1_1.getModel(),
                            (HardwareConfigTableModel) jtblRack1_2.getModel()},
                        {(HardwareConfigTableModel) jtblRack2_1.getModel(),
                            (HardwareConfigTableModel) jtblRack2_2.getModel()},
                        {getConfigModel(jtblRack3_1),
                            getConfigModel(jtblRack3_2)},
                        {getConfigModel(jtblRack4_1),
                            getConfigModel(jtblRack4_2)},
                        {getConfigModel(jtblRack5_1),
                            getConfigModel(jtblRack5_2)},
                        {getConfigModel(jtblRack6_1),
                            getConfigModel(jtblRack6_2)}};
        // Visits units up to the shorter of the state array and the licensed unit count. For
        // example, six states with a licence for two touch only indices 0 and 1, which matches the
        // two tabs updateRacks adds. Each case sets the button, overlay, table editability and tab
        // icon together, so any new state has to set all four.
        for (int i = 0; i < racks_statuses.length && i < PbxLimits.getMAX_RACKS_LIC(); i++){  
            
            // Tables become editable only in ACTIVATED, and then only when the user level allows
            // it. Every other state locks both halves of the unit, so slot edits are possible only
            // while the unit is powered.
            switch (racks_statuses[i]){
                // State not known: the button is disabled, its caption reads Enable, the icon is
                // red and the overlay covers the drawing.
                case UNKNOWN:
                    jbtnEnableDisablePower[i].setEnabled(false);
                    jbtnEnableDisablePower[i].setText(ENABLE);                   
                    // For example, enabledList [true, false, ...] makes unit 2 (i = 1) show
                    // INSERVICE rather than NOTACTIVE. With enabledList still null, NOTACTIVE is
                    // used.
                    stackers[i].setMessage(enabledList != null && !enabledList.get(i) ? INSERVICE : NOTACTIVE);
                    stackers[i].showMessageLayer();
                    models[i][0].setIsEditable(false);
                    models[i][1].setIsEditable(false);
                    jtbpRacks.setIconAt(i, LED_RED);
                    jtbpRacks.setToolTipTextAt(i, "OFF");
                    break;
                //Zasilanie włączone
                case ACTIVATED:
                    // Powered: the button offers Disable, the overlay is lifted so the drawing is
                    // usable, and the icon turns green. For read-only users the button and tables
                    // stay locked.
                    jbtnEnableDisablePower[i].setEnabled(isPanelEditable);
                    jbtnEnableDisablePower[i].setText(DISABLE);
                    stackers[i].hideMessageLayer();
                    models[i][0].setIsEditable(isPanelEditable);
                    models[i][1].setIsEditable(isPanelEditable);
                    jtbpRacks.setIconAt(i, LED_GREEN);
                    jtbpRacks.setToolTipTextAt(i, "ON");
                    break;
                //Trwa wyłączanie
                case WAITING_FOR_OFF:
                    // Switching off: the button is locked so a second request cannot be sent until
                    // the next state arrives. The caption and overlay both read DISABLING, and the
                    // tooltip is cleared.
                    jbtnEnableDisablePower[i].setEnabled(false);
                    jbtnEnableDisablePower[i].setText(DISABLING);
                    stackers[i].setMessage(DISABLING);
                    stackers[i].showMessageLayer();
                    models[i][0].setIsEditable(false);
                    models[i][1].setIsEditable(false);
                    jtbpRacks.setIconAt(i, LED_YELLOW);
                    jtbpRacks.setToolTipTextAt(i, "");
                    break;
                //Zasilanie wyłączone
                case DISABLED:
                    // Off: the button offers Enable, so power can be turned back on by an editing
                    // user. The overlay reads DISABLED, or INSERVICE for a unit switched off in
                    // the configuration.
                    jbtnEnableDisablePower[i].setEnabled(isPanelEditable);
                    jbtnEnableDisablePower[i].setText(ENABLE);                   
                    stackers[i].setMessage(enabledList != null && !enabledList.get(i) ? INSERVICE : DISABLED);                    
                    stackers[i].showMessageLayer();
                    models[i][0].setIsEditable(false);
                    models[i][1].setIsEditable(false);
                    jtbpRacks.setIconAt(i, LED_RED);
                    jtbpRacks.setToolTipTextAt(i, "OFF");
                    break;
                //Trwa włączanie
                case WAITING_FOR_ON:
                    // Switching on, mirroring WAITING_FOR_OFF: the button is locked and the
                    // caption and overlay read ENABLING, with a yellow icon.
                    jbtnEnableDisablePower[i].setEnabled(false);
                    jbtnEnableDisablePower[i].setText(ENABLING);                  
                    stackers[i].setMessage(ENABLING);
                    stackers[i].showMessageLayer();
                    models[i][0].setIsEditable(false);
                    models[i][1].setIsEditable(false);
                    jtbpRacks.setIconAt(i, LED_YELLOW);
                    jtbpRacks.setToolTipTextAt(i, "");
                    break;
                // Any other enum value leaves the unit's widgets exactly as the previous update
                // left them.
                default:
                    break;
            }
            
            // The front panel is repainted for every visited unit whatever its state, after the
            // overlay changes above.
            frontPanels[i].repaint();
        }
    }
    
    /**
     * Returns the table's own model when it is this class's model. Otherwise it returns a detached
     * empty model, so callers can call setIsEditable without a type check. For example, tables 3-6
     * keep JTable's default model until updateRacks takes the six-unit branch, and their calls
     * then go to a throwaway object.
     */
    private HardwareConfigTableModel getConfigModel(JTable table) {
        TableModel model = table.getModel();
        if (model instanceof HardwareConfigTableModel) {
            return (HardwareConfigTableModel) model;
        }
        // Zero slots and one caption cell; the object is never attached to a table.
        return new HardwareConfigTableModel(0, 0, new Object[]{""});
    }

    /**
     * Slot values of a table, or an empty list while the table still has the default model, so
     * validateCards sends empty lists for units not yet built.
     */
    private List<Object> getTableData(JTable table) {
        TableModel model = table.getModel();
        if (model instanceof HardwareConfigTableModel) {
            return ((HardwareConfigTableModel) model).getData();
        }
        return new ArrayList<Object>();
    }

    /**
     * Shared by the six power buttons and by the power-button callbacks of the drawn front panels.
     * rackId is the zero-based unit index, which also indexes racks_statuses.
     */
    private void buttonEnableDisablePowerClicked(final int rackId){
        final JButton[] buttons = new JButton[]{
                jbtnEnableDisablePower1,
                jbtnEnableDisablePower2,
                jbtnEnableDisablePower3,
                jbtnEnableDisablePower4,
                jbtnEnableDisablePower5,
                jbtnEnableDisablePower6};
        // The state is read once under lock and captured in a final local. The deferred task below
        // therefore acts on the state seen at click time, even if the timer delivers a newer one
        // in between.
        final RackPowerState rackPowerState;
        synchronized (lock){
            rackPowerState = racks_statuses[rackId];
        }
        // Only settled states act: ACTIVATED leads to a switch-off request and DISABLED to a
        // switch-on request. Clicks during UNKNOWN or a transition, or from a read-only user, do
        // nothing.
        if (isPanelEditable && (rackPowerState == RackPowerState.ACTIVATED ||
                rackPowerState == RackPowerState.DISABLED)){
            //zablokuj przycisk
            buttons[rackId].setEnabled(false);

            // The button is disabled at once for feedback, and the controller calls are queued on
            // the event thread to run after the current click finishes. The following
            // updateViewRackPowerStates call asks for fresh states without waiting for the next
            // timer tick.
            SwingUtilities.invokeLater(new Runnable() {
                
                // changeRackPowerState gets true to switch on: a DISABLED unit passes true and an
                // ACTIVATED one passes false.
                @Override
                public void run() {
                    //odpal komende
                    controller.changeRackPowerState(rackId, rackPowerState == RackPowerState.DISABLED);
                    //odpal maszyne stanow
                    controller.updateViewRackPowerStates();
                }       
                                
            });

        }
        
    }

    /**
     * Entry point for a language switch. It only re-reads texts; tables, tabs and models stay as
     * they are.
     */
    public void localeChanged() {
        updateLocale();
    }
    
    /**
     * Re-applies texts with I18UIManager.getString(key, fallback), where the fallback is either
     * the current text or a built-in Polish default. It needs at least one tab, because setTitleAt
     * throws for an index at or past the tab count. That is why titles for later tabs are guarded
     * by the licence limit and the tab count.
     */
    private void updateLocale()
    {
        // The button's current caption is the fallback, so a missing key leaves the caption
        // unchanged.
        jbtnSave.setText(I18UIManager.getString(("jbtnSave2.text"), jbtnSave.getText()));  
       
        jtbpRacks.setTitleAt(0, I18UIManager.getString("jtbpRacks.item1", "Jednostka 1"));   
        // The second tab exists in both the two-unit and six-unit layouts only when the licence
        // reaches two.
        if (PbxLimits.getMAX_RACKS_LIC()>= 2)
            jtbpRacks.setTitleAt(1, I18UIManager.getString("jtbpRacks.item2", "Jednostka 2"));   
        // Tabs beyond two exist only after the six-unit branch of updateRacks, which adds them up
        // to the licence. For example, with a licence for three, tab indices 0-2 exist, and the
        // checks for 4, 5 and 6 keep setTitleAt from going past index 2.
        if (jtbpRacks.getTabCount() > 2){
            if (PbxLimits.getMAX_RACKS_LIC()>= 3)
                jtbpRacks.setTitleAt(2, I18UIManager.getString("jtbpRacks.item3", "Jednostka 3"));
            if (PbxLimits.getMAX_RACKS_LIC()>= 4)
                jtbpRacks.setTitleAt(3, I18UIManager.getString("jtbpRacks.item4", "Jednostka 4"));
            if (PbxLimits.getMAX_RACKS_LIC()>= 5)
                jtbpRacks.setTitleAt(4, I18UIManager.getString("jtbpRacks.item5", "Jednostka 5"));
            if (PbxLimits.getMAX_RACKS_LIC()>= 6)
                jtbpRacks.setTitleAt(5, I18UIManager.getString("jtbpRacks.item6", "Jednostka 6"));   
        }
        ((TitledBorder)jpnlRack1Slots.getBorder()).setTitle(I18UIManager.getString("jpnlRack1Slots.title", "Obsada logiczna")); 
        ((TitledBorder)jpnlRack2Slots.getBorder()).setTitle(I18UIManager.getString("jpnlRack2Slots.title", "Obsada logiczna"));
        // Borders of units 3-6 are retitled whenever more than two tabs exist, even for units
        // above the licence that have no tab. Their panels exist from initComponents either way.
        if (jtbpRacks.getTabCount() > 2){
            ((TitledBorder)jpnlRack3Slots.getBorder()).setTitle(I18UIManager.getString("jpnlRack3Slots.title", "Obsada logiczna"));
            ((TitledBorder)jpnlRack4Slots.getBorder()).setTitle(I18UIManager.getString("jpnlRack4Slots.title", "Obsada logiczna"));  
            ((TitledBorder)jpnlRack5Slots.getBorder()).setTitle(I18UIManager.getString("jpnlRack4Slots.title", "Obsada logiczna")); 
            ((TitledBorder)jpnlRack6Slots.getBorder()).setTitle(I18UIManager.getString("jpnlRack4Slots.title", "Obsada logiczna"));          
        }        
        ((TitledBorder)jpnlRack1Front.getBorder()).setTitle(I18UIManager.getString("jpnlRack1Front.title", "Obsada fizyczna")); 
        ((TitledBorder)jpnlRack2Front.getBorder()).setTitle(I18UIManager.getString("jpnlRack2Front.title", "Obsada fizyczna"));
        if (jtbpRacks.getTabCount() > 2){
            ((TitledBorder)jpnlRack3Front.getBorder()).setTitle(I18UIManager.getString("jpnlRack3Front.title", "Obsada fizyczna"));   
            ((TitledBorder)jpnlRack4Front.getBorder()).setTitle(I18UIManager.getString("jpnlRack4Front.title", "Obsada fizyczna")); 
            ((TitledBorder)jpnlRack5Front.getBorder()).setTitle(I18UIManager.getString("jpnlRack4Front.title", "Obsada fizyczna")); 
            ((TitledBorder)jpnlRack6Front.getBorder()).setTitle(I18UIManager.getString("jpnlRack4Front.title", "Obsada fizyczna"));     
        }
        
        // Column 0's header carries the "slots x-y" caption from the model. Setting the header
        // value on the column replaces the name the model supplied.
        jtblRack1_1.getTableHeader().getColumnModel().getColumn(0).setHeaderValue(
                I18UIManager.getString("jtblRack1_1.title", "Sloty 1-8"));
        jtblRack1_2.getTableHeader().getColumnModel().getColumn(0).setHeaderValue(
                I18UIManager.getString("jtblRack1_2.title", "Sloty 9-16"));  
        jtblRack2_1.getTableHeader().getColumnModel().getColumn(0).setHeaderValue(
                I18UIManager.getString("jtblRack2_1.title", "Sloty 1-8"));
        jtblRack2_2.getTableHeader().getColumnModel().getColumn(0).setHeaderValue(
                I18UIManager.getString("jtblRack2_2.title", "Sloty 9-16"));                  
        // Forces each header to lay out and redraw with the new caption text.
        jtblRack1_1.getTableHeader().resizeAndRepaint();
        jtblRack1_2.getTableHeader().resizeAndRepaint();
        jtblRack2_1.getTableHeader().resizeAndRepaint();
        jtblRack2_2.getTableHeader().resizeAndRepaint();
        if (jtbpRacks.getTabCount() > 2){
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
        
        

        // Reassigned so that overlay messages set from now on use the new language. Overlays
        // already showing a message are not updated here.
        NOCONNECTION = I18UIManager.getString("noconnection", "Brak połączenia z serwerem");
        NOTACTIVE = I18UIManager.getString("notactive", "Jednostka nieaktywna");

        // Each label falls back to its own current text when the key is missing.
        jLabel1.setText(I18UIManager.getString("jLabel1", jLabel1.getText()));
        jLabel5.setText(I18UIManager.getString("jLabel5", jLabel5.getText()));
        jLabel7.setText(I18UIManager.getString("jLabel7", jLabel7.getText()));

        ((TitledBorder)jpnlPowerInt1.getBorder()).setTitle(I18UIManager.getString("jpnlPowerInt1.title", "Zasilanie kart w jednostce"));
        ((TitledBorder)jpnlPowerInt2.getBorder()).setTitle(I18UIManager.getString("jpnlPowerInt2.title", "Zasilanie kart w jednostce"));
        ((TitledBorder)jpnlPowerInt3.getBorder()).setTitle(I18UIManager.getString("jpnlPowerInt3.title", "Zasilanie kart w jednostce"));
        ((TitledBorder)jpnlPowerInt4.getBorder()).setTitle(I18UIManager.getString("jpnlPowerInt4.title", "Zasilanie kart w jednostce")); 
        ((TitledBorder)jpnlPowerInt5.getBorder()).setTitle(I18UIManager.getString("jpnlPowerInt5.title", "Zasilanie kart w jednostce"));
        ((TitledBorder)jpnlPowerInt6.getBorder()).setTitle(I18UIManager.getString("jpnlPowerInt6.title", "Zasilanie kart w jednostce"));
        
        // Reinstalls this panel's look-and-feel delegate after the text changes.
        // JComponent.updateUI does not descend into child components.
        updateUI();
    }   
    
    /**
     * First hides the radio controls above the licensed unit count, then makes sure the last unit
     * marked On cannot be switched Off.
     */
    private void updateRackRadioButtonsEnabledState(){
        // Cases fall through to the break in case 5. A licence for 3 enters at case 3 and hides
        // units 4, 5 and 6. A licence for 1 also hides the row labels and the controls of units 1
        // and 2, leaving no radio controls visible. A licence of 6 or more reaches default and
        // hides nothing.
        switch (PbxLimits.getMAX_RACKS_LIC()){
            case 1: {
                //1
                jLabel1.setVisible(false);
                jLabel5.setVisible(false);
                jLabel7.setVisible(false);
                jlblRack1.setVisible(false);
                jrbnOffRack1.setVisible(false);
                jrbnOnRack1.setVisible(false);
                //2
                jlblRack2.setVisible(false);
                jrbnOffRack2.setVisible(false);
                jrbnOnRack2.setVisible(false);
            }
            case 2: {
                jlblRack3.setVisible(false);
                jrbnOffRack3.setVisible(false);
                jrbnOnRack3.setVisible(false);
            }
            case 3: {
                jlblRack4.setVisible(false);
                jrbnOffRack4.setVisible(false);
                jrbnOnRack4.setVisible(false);
            }
            case 4: {
                jlblRack5.setVisible(false);
                jrbnOffRack5.setVisible(false);
                jrbnOnRack5.setVisible(false);
            }
            case 5: {
                jlblRack6.setVisible(false);
                jrbnOffRack6.setVisible(false);
                jrbnOnRack6.setVisible(false);
                break;
            }
            default: {
                break;
            }
        }

        // For each unit marked On, its Off button is disabled exactly when every other unit is
        // Off. For example, units 2-6 Off and unit 1 On disables jrbnOffRack1; switching unit 3 On
        // re-enables it on the next pass. Off buttons of units marked Off are not touched here.
        if (jrbnOnRack1.isSelected()) {
            if (     jrbnOffRack2.isSelected()
                  && jrbnOffRack3.isSelected()
                  && jrbnOffRack4.isSelected()
                  && jrbnOffRack5.isSelected()
                  && jrbnOffRack6.isSelected()  ) { 

                 jrbnOffRack1.setEnabled(false);
            } else {
                 jrbnOffRack1.setEnabled(true);
            }
        }
        if (jrbnOnRack2.isSelected()) {
            if (     jrbnOffRack1.isSelected()
                  && jrbnOffRack3.isSelected()
                  && jrbnOffRack4.isSelected()
                  && jrbnOffRack5.isSelected()
                  && jrbnOffRack6.isSelected() ) { 
                 jrbnOffRack2.setEnabled(false);
            } else {
                 jrbnOffRack2.setEnabled(true);
            }
        }
        if (jrbnOnRack3.isSelected()) {
            if (    jrbnOffRack1.isSelected()
                 && jrbnOffRack2.isSelected()
                 && jrbnOffRack4.isSelected()
                 && jrbnOffRack5.isSelected()
                 && jrbnOffRack6.isSelected()) { 
                 jrbnOffRack3.setEnabled(false);
            } else {
                 jrbnOffRack3.setEnabled(true);
            }
        }
        if (jrbnOnRack4.isSelected()) {
            if (     jrbnOffRack1.isSelected()
                  && jrbnOffRack2.isSelected()
                  && jrbnOffRack3.isSelected()
                  && jrbnOffRack5.isSelected()
                  && jrbnOffRack6.isSelected() ) { 
                 jrbnOffRack4.setEnabled(false);
            } else {
                 jrbnOffRack4.setEnabled(true);
            }
        }  
        if (jrbnOnRack5.isSelected()) {
            if (    jrbnOffRack1.isSelected()
                 && jrbnOffRack2.isSelected()
                 && jrbnOffRack3.isSelected()
                 && jrbnOffRack4.isSelected()
                 && jrbnOffRack6.isSelected()) { 
                jrbnOffRack5.setEnabled(false);
            } else {
                jrbnOffRack5.setEnabled(true);
            }
        }   
        if (jrbnOnRack6.isSelected()) {
            if (     jrbnOffRack1.isSelected()
                  && jrbnOffRack2.isSelected()
                  && jrbnOffRack3.isSelected()
                  && jrbnOffRack4.isSelected()
                  && jrbnOffRack5.isSelected()) { 
                  jrbnOffRack6.setEnabled(false);
            } else {
                  jrbnOffRack6.setEnabled(true);
            }
        }          
    }   
    
    /**
     * Joins each unit's two halves into one list of 16 slot values (8 + 8, with the caption column
     * dropped by getData) and asks the controller to check the whole layout. A non-empty returned
     * text is shown as an error dialog; null or empty means the layout passed.
     */
    private void validateCards() {
        List<Object> list_rack1 = new ArrayList<Object>();
        list_rack1.addAll(
                ((HardwareConfigTableModel) jtblRack1_1.getModel()).getData());
        list_rack1.addAll(
                ((HardwareConfigTableModel) jtblRack1_2.getModel()).getData());
        List<Object> list_rack2 = new ArrayList<Object>();
        list_rack2.addAll(
                ((HardwareConfigTableModel) jtblRack2_1.getModel()).getData());
        list_rack2.addAll(
                ((HardwareConfigTableModel) jtblRack2_2.getModel()).getData());
        List<Object> list_rack3 = new ArrayList<Object>();
        // Units 3-6 go through getTableData, so they give empty lists while their tables still
        // hold the default model. Units 1 and 2 are cast directly and need the panel's models.
        list_rack3.addAll(getTableData(jtblRack3_1));
        list_rack3.addAll(getTableData(jtblRack3_2));
        List<Object> list_rack4 = new ArrayList<Object>();
        list_rack4.addAll(getTableData(jtblRack4_1));
        list_rack4.addAll(getTableData(jtblRack4_2));
         List<Object> list_rack5 = new ArrayList<Object>();
        list_rack5.addAll(getTableData(jtblRack5_1));
        list_rack5.addAll(getTableData(jtblRack5_2));
        List<Object> list_rack6 = new ArrayList<Object>();
        list_rack6.addAll(getTableData(jtblRack6_1));
        list_rack6.addAll(getTableData(jtblRack6_2));        

        // All six lists are always passed, in unit order, even when fewer units are licensed.
        String rVal = controller.validateCardsRequest(list_rack1, list_rack2, 
                list_rack3, list_rack4, list_rack5, list_rack6);
        if (rVal != null && rVal.length() > 0) {
            
            InternalDialog.showError(rVal);
        }
    }

    /**
     * Delegates to ulc. The level1_User1 and level2_User2 overrides written in the constructor
     * define what gets disabled.
     */
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }
    
    /**
     * Reads row 0 of both tables of each unit into a 16-element String array per unit. Table _1
     * columns 1-8 go to indices 0-7 (i - 1), and table _2 columns 1-8 go to indices 8-15 (i + 7).
     * For example, column 3 of unit 2's second table lands in racks[1][10], which is slot 11.
     * Values are trimmed.
     */
    private HardwareConfigLibraController.HardwareData createHardwareData() {
        HardwareConfigLibraController.HardwareData hwData
                = new HardwareConfigLibraController.HardwareData(
                        controller.getRacksCountRequest());
        
        
        TableModel model1_1 = jtblRack1_1.getModel();
        TableModel model1_2 = jtblRack1_2.getModel();
        // 9 + 9 - 2 = 16: each model has one caption column plus eight slot columns, and both
        // caption columns are left out.
        hwData.racks[0] = new String[model1_1.getColumnCount() + model1_2.getColumnCount() - 2];
        // Column 0 is skipped, so column i becomes index i - 1.
        for (int i = 1; i < model1_1.getColumnCount(); i++) {
            hwData.racks[0][i - 1] = model1_1.getValueAt(0, i).toString().trim();
        }
        // Column 8 of a second-half model comes from getValueAt, which reports PROC there
        // regardless of the stored value.
        for (int i = 1; i < model1_2.getColumnCount(); i++) {
            hwData.racks[0][i + 7] = model1_2.getValueAt(0, i).toString().trim();
        }
        
        TableModel model2_1 = jtblRack2_1.getModel();
        TableModel model2_2 = jtblRack2_2.getModel();
        hwData.racks[1] = new String[model2_1.getColumnCount() + model2_2.getColumnCount() - 2];
        for (int i = 1; i < model2_1.getColumnCount(); i++) {
            hwData.racks[1][i - 1] = model2_1.getValueAt(0, i).toString().trim();
        }
        for (int i = 1; i < model2_2.getColumnCount(); i++) {
            hwData.racks[1][i + 7] = model2_2.getValueAt(0, i).toString().trim();
        }        
        // Units 3-6 are read only when more than two tabs exist, that is after the six-unit layout
        // was built. Otherwise racks[2] to racks[5] are left as the HardwareData constructor
        // created them.
        if (jtbpRacks.getTabCount() > 2) {
            TableModel model3_1 = jtblRack3_1.getModel();
            TableModel model3_2 = jtblRack3_2.getModel();
            hwData.racks[2] = new String[model3_1.getColumnCount() + model3_2.getColumnCount() - 2];
            for (int i = 1; i < model3_1.getColumnCount(); i++) {
                hwData.racks[2][i - 1] = model3_1.getValueAt(0, i).toString().trim();
            }
            for (int i = 1; i < model3_2.getColumnCount(); i++) {
                hwData.racks[2][i + 7] = model3_2.getValueAt(0, i).toString().trim();
            }  
            
            TableModel model4_1 = jtblRack4_1.getModel();
            TableModel model4_2 = jtblRack4_2.getModel();
            hwData.racks[3] = new String[model4_1.getColumnCount() + model4_2.getColumnCount() - 2];
            for (int i = 1; i < model4_1.getColumnCount(); i++) {
                hwData.racks[3][i - 1] = model4_1.getValueAt(0, i).toString().trim();
            }
            for (int i = 1; i < model4_2.getColumnCount(); i++) {
                hwData.racks[3][i + 7] = model4_2.getValueAt(0, i).toString().trim();
            }    
            
            TableModel model5_1 = jtblRack5_1.getModel();
            TableModel model5_2 = jtblRack5_2.getModel();
            hwData.racks[4] = new String[model5_1.getColumnCount() + model5_2.getColumnCount() - 2];
            for (int i = 1; i < model5_1.getColumnCount(); i++) {
                hwData.racks[4][i - 1] = model5_1.getValueAt(0, i).toString().trim();
            }
            for (int i = 1; i < model5_2.getColumnCount(); i++) {
                hwData.racks[4][i + 7] = model5_2.getValueAt(0, i).toString().trim();
            } 
            
            TableModel model6_1 = jtblRack6_1.getModel();
            TableModel model6_2 = jtblRack6_2.getModel();
            hwData.racks[5] = new String[model6_1.getColumnCount() + model6_2.getColumnCount() - 2];
            for (int i = 1; i < model6_1.getColumnCount(); i++) {
                hwData.racks[5][i - 1] = model6_1.getValueAt(0, i).toString().trim();
            }
            for (int i = 1; i < model6_2.getColumnCount(); i++) {
                hwData.racks[5][i + 7] = model6_2.getValueAt(0, i).toString().trim();
            }                          
              
        }
        
        return hwData;
    }

    /**
     * Builds a fresh snapshot from the tables on every call; nothing is cached.
     */
    @Override
    public HardwareConfigLibraController.HardwareData getHardwareData() {
        return createHardwareData();
    }
    
    /**
     * Marks units past visibleCount as not active, using switch fall-through. visibleCount 2
     * enters at case 2 and covers units 3 to 6, while 5 covers only unit 6. Zero, six or more
     * change nothing, and unit 1 is never covered. This method only shows overlays and never hides
     * them.
     */
    @Override
    public void updateVisibleRacks(int visibleCount)
        {
        // Each case falls into the next until the break in case 5, so one entry point covers every
        // higher unit.
        switch (visibleCount) 
        {
            case 1: {
                //2
                stacker2.setMessage(NOTACTIVE);
                stacker2.showMessageLayer();
            }
            case 2: {
                //3
                stacker3.setMessage(NOTACTIVE);
                stacker3.showMessageLayer();
            }
            case 3: {
                //4
                stacker4.setMessage(NOTACTIVE);
                stacker4.showMessageLayer();
            }
            case 4: {
                //5
                stacker5.setMessage(NOTACTIVE);
                stacker5.showMessageLayer();
            }
            case 5: {
                //6
                stacker6.setMessage(NOTACTIVE);
                stacker6.showMessageLayer();
                break;
            }
            default: {
                break;
            }
        } 
    }
    
    /**
     * Index i of the list is both the unit index and the tab index. The list must not be longer
     * than the tab count or the six stackers, because setBackgroundAt and getComponentAt throw for
     * a missing tab. The overlay is not hidden when a unit recovers; the next ACTIVATED power
     * update hides it.
     */
    @Override
    public void updateRacksOverloadStatus(ArrayList<Boolean> overloadedList)
    {
        Stacker[] stackers = new Stacker[]{stacker1, stacker2, stacker3, stacker4, stacker5, stacker6};
       
        // Overloaded units get a red tab, a light red tab body and a red overlay carrying
        // OVERLOADED.
        for (int i=0;i<overloadedList.size();i++){
           
            if (overloadedList.get(i)){
                jtbpRacks.setBackgroundAt(i, Color.red);
                // The tab's content panel is tinted a lighter red than the tab itself, using RGB
                // 250,125,125.
                jtbpRacks.getComponentAt(i).setBackground(new Color(250,125,125));
                stackers[i].setBackground(Color.red);
                stackers[i].setMessage(OVERLOADED);
                stackers[i].showMessageLayer();
            
            } else {
                // A null background makes each component take its colour from its parent or the
                // look and feel again, which undoes the red.
                jtbpRacks.setBackgroundAt(i, null);
                jtbpRacks.getComponentAt(i).setBackground(null);
                stackers[i].setBackground(null);
            }

        }
    }        
  
    /**
     * Konstruktor
     */
    public HardwareConfigLibraViewPanel() {
    
        // Widgets must exist before anything below touches them, so this call comes first. The
        // listener fields declared after the constructor are already set at this point, because
        // field initialisers run before the constructor body.
        initComponents();

        // level1_User1 makes the whole panel read-only. level2_User2 applies the same lockdown
        // only when the user's level has no edit right for the hardware configuration panel.
        ulc
            = new UserLevelController() {

              
                @Override
                protected void level1_User1() {

                    // Covers all twelve radio buttons, the save button and the six power buttons.
                    // The tables are locked through their models below.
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

                    // These casts assume updateRacks has already installed the panel's models on
                    // all twelve tables. A table still holding JTable's default model would make
                    // its cast throw.
                    HardwareConfigTableModel tableModel
                        = (HardwareConfigTableModel) jtblRack1_1.getModel();
                    tableModel.setIsEditable(false);
                    tableModel
                        = (HardwareConfigTableModel) jtblRack1_2.getModel();
                    tableModel.setIsEditable(false);
                    tableModel
                        = (HardwareConfigTableModel) jtblRack2_1.getModel();
                    tableModel.setIsEditable(false);
                    tableModel
                        = (HardwareConfigTableModel) jtblRack2_2.getModel();
                    tableModel.setIsEditable(false);
                    tableModel
                        = (HardwareConfigTableModel) jtblRack3_1.getModel();
                    tableModel.setIsEditable(false);
                    tableModel
                        = (HardwareConfigTableModel) jtblRack3_2.getModel();
                    tableModel.setIsEditable(false);
                    tableModel
                        = (HardwareConfigTableModel) jtblRack4_1.getModel();
                    tableModel.setIsEditable(false);
                    tableModel
                        = (HardwareConfigTableModel) jtblRack4_2.getModel();
                    tableModel.setIsEditable(false);
                    tableModel
                        = (HardwareConfigTableModel) jtblRack5_1.getModel();
                    tableModel.setIsEditable(false);
                    tableModel
                        = (HardwareConfigTableModel) jtblRack5_2.getModel();
                    tableModel.setIsEditable(false);
                    tableModel
                        = (HardwareConfigTableModel) jtblRack6_1.getModel();
                    tableModel.setIsEditable(false);
                    tableModel
                        = (HardwareConfigTableModel) jtblRack6_2.getModel();
                    tableModel.setIsEditable(false);

                }
                @Override
                protected void level2_User2() {
                   
                // Delegates to the full read-only setup, so level 2 without edit rights behaves
                // exactly like level 1.
                if (!isPanelEditable(
                
                    RestrictedPanel.HardwareConfig)) {

                    level1_User1();
                }

       
        }
    };
        
        // Read once here. updateRacksPowerStates, updateRacksStatus and the power-button handler
        // use it to decide whether buttons and tables may be enabled.
        isPanelEditable = ulc.
            isPanelEditable(UserLevelController.RestrictedPanel.HardwareConfig);     
        // The controller receives this view. It has to exist before initFrontPanel, which asks
        // controller.isPbxConnectedRequest whether to wire the front-panel listeners.
        controller = new HardwareConfigLibraController(this);
        // Creates the overlays and, if the controller reports a link at this moment, connects the
        // front panels' mouse callbacks.
        initFrontPanel();
        //pobierz aktualne statusy zasilania
        controller.updateViewRequest(true);
        // updateLocale calls setTitleAt(0), so at least one tab has to exist by now. Nothing
        // earlier in this constructor adds tabs, so they must have arrived through updateRacks
        // during updateViewRequest above.
        updateLocale();

        // With row selection off, a click on a slot cell does not highlight the whole single row.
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
        
        // The first pass hides radio controls above the licence and locks the Off button of the
        // last unit marked On.
        updateRackRadioButtonsEnabledState();
        // The first tick comes one second after start and then every second, until disposeView or
        // stopRefreshThread stops it.
        refreshTimer.setInitialDelay(1000);
        refreshTimer.setRepeats(true);
        refreshTimer.start();
    }
    
    /**
     * Each listener knows its unit index and whether its table is the second half (inc).
     * tableModelListenersMethod uses both to turn a column into a zero-based slot index. Only
     * UPDATE events are handled, so insert, delete and structure events are ignored.
     */
    private TableModelListener jtblRack1_1Listener
            = new TableModelListener() {
                @Override
                public void tableChanged(TableModelEvent e) {
                  
                    if (e.getType() == TableModelEvent.UPDATE) {
                        
                       tableModelListenersMethod(0, jtblRack1_1, false);
                    }
                }
            };
    /**
     * Second half of unit 1: inc is true, so column c maps to slot index c + 7.
     */
    private TableModelListener jtblRack1_2Listener
            = new TableModelListener() {
                @Override
                public void tableChanged(TableModelEvent e) {
                   if (e.getType() == TableModelEvent.UPDATE) {
                       tableModelListenersMethod(0,jtblRack1_2, true);
                   }
                }
            };

    private TableModelListener jtblRack2_1Listener
            = new TableModelListener() {
                @Override
                public void tableChanged(TableModelEvent e) {
                    if (e.getType() == TableModelEvent.UPDATE) {
                      tableModelListenersMethod(1,jtblRack2_1, false);
                    }

                }
            };
    private TableModelListener jtblRack2_2Listener
            = new TableModelListener() {
                @Override
                public void tableChanged(TableModelEvent e) {
                  if (e.getType() == TableModelEvent.UPDATE) {
                      tableModelListenersMethod(1,jtblRack2_2, true);
                  }

                }
            };
    
    private TableModelListener jtblRack3_1Listener
            = new TableModelListener() {
                @Override
                public void tableChanged(TableModelEvent e) {
                   
                    if (e.getType() == TableModelEvent.UPDATE) {
                      tableModelListenersMethod(2,jtblRack3_1, false);
                    }
                }
            };
    private TableModelListener jtblRack3_2Listener
            = new TableModelListener() {
                @Override
                public void tableChanged(TableModelEvent e) {
                   if (e.getType() == TableModelEvent.UPDATE) {
                       tableModelListenersMethod(2,jtblRack3_2, true);
                   }

                }
            };
   private TableModelListener jtblRack4_1Listener
            = new TableModelListener() {
                @Override
                public void tableChanged(TableModelEvent e) {
                    if (e.getType() == TableModelEvent.UPDATE) {
                      tableModelListenersMethod(3,jtblRack4_1, false);
                    }
                }
            };
    private TableModelListener jtblRack4_2Listener
            = new TableModelListener() {
                @Override
                public void tableChanged(TableModelEvent e) {
                   if (e.getType() == TableModelEvent.UPDATE) {
                       tableModelListenersMethod(3,jtblRack4_2, true);
                   }

                }
            };
    
    private TableModelListener jtblRack5_1Listener
            = new TableModelListener() {
                @Override
                public void tableChanged(TableModelEvent e) {
                 
                    if (e.getType() == TableModelEvent.UPDATE) {
                        
                       tableModelListenersMethod(4,jtblRack5_1, false);
                    }
                }
            };
    private TableModelListener jtblRack5_2Listener
            = new TableModelListener() {
                @Override
                public void tableChanged(TableModelEvent e) {
                   if (e.getType() == TableModelEvent.UPDATE) {
                       tableModelListenersMethod(4,jtblRack5_2, true);
                   }

                }
            }; 

    private TableModelListener jtblRack6_1Listener
            = new TableModelListener() {
                @Override
                public void tableChanged(TableModelEvent e) {
                   
                    if (e.getType() == TableModelEvent.UPDATE) {
                        
                      tableModelListenersMethod(5, jtblRack6_1, false);
                    }
                }
            };
    private TableModelListener jtblRack6_2Listener
            = new TableModelListener() {
                @Override
                public void tableChanged(TableModelEvent e) {
                   if (e.getType() == TableModelEvent.UPDATE) {
                       tableModelListenersMethod(5, jtblRack6_2, true);
                   }

                }
            };    
    /**
     * Turns a user's card choice in a slot table into a change operation for the controller. It
     * acts only during an edit: JTable.editingStopped writes the value through setValueAt before
     * removing the editor, so getEditingColumn still names the edited cell here. Writes made in
     * code leave it at -1 and are skipped. After any edited-row event, validateCards re-checks the
     * whole layout.
     */
    private void tableModelListenersMethod(
           final int RACK_NUM, final JTable table,
            boolean inc) {

        // These are view indices. Column reordering is disabled in initComponents, so they equal
        // model indices.
        int col=table.getEditingColumn();
        int row=table.getEditingRow();
        // Only row 0 exists, and column 0 cannot be edited, so col is between 1 and 8 here.
        if(col>=0 && row==0){
            // old holds the value that setValueAt just replaced. It is null only if no value in
            // this model has been replaced yet.
            Object obj=((HardwareConfigTableModel) table.getModel()).getOldValue();
            if(obj!=null){

                // The new card name as shown by the model, which is the string chosen in the combo
                // editor.
                String newCard=table.getModel().getValueAt(row, col).toString(); 

                // Zero-based slot index within the unit. First-table column c gives c - 1 (column
                // 1 is index 0), and second-table column c gives c + 7 (column 1 is index 8,
                // column 8 is index 15). Every controller call below repeats this same expression.
                int rackSlotIdx = inc ? col+7 : col-1;

                // obsadzona karta VoIP?
                if (controller.isVoipCardRequest(newCard)){

                    // czy to jeden z ostatnich slotow albo nastepny slot jest pusty?
                    if ((rackSlotIdx >= 13) || (((table.getModel().getValueAt(row, col+1)).toString()).equalsIgnoreCase("---"))){

                    } else {
                        // This is only a warning; the choice is kept. It fires when a VoIP card
                        // goes into an index below 13 and the next column does not hold ---. For
                        // example, VoIP in first-table column 3 (index 2) next to a card in column
                        // 4 warns, while second-table column 6 (index 13) is not checked.
                        InternalDialog.showWarning(I18UIManager.getString("CARD_AFTER_VOIP_WARNING", "Slot za kartą VoIP powinien zostać nieobsadzony."));                        
                    }  

                // sprawdz czy za slotem VoIP obsadzono karte
                } else {

                    // czy indeks slotu jest nieparzysty (1..13)?
                    if ((rackSlotIdx > 0) && (rackSlotIdx < 15) && ((rackSlotIdx & 0x01) != 0)) {

                        // Mirror check for other cards at odd indices 1-13: the previous column
                        // holds the partner slot, and placing anything but --- next to a VoIP card
                        // warns. For example, second-table column 2 is index 9, so column 1 (index
                        // 8) is checked. First-table column 1 is index 0 and is never checked. The
                        // edit stands either way.
                        if (!(newCard).equalsIgnoreCase("---") && (controller.isVoipCardRequest((table.getModel().getValueAt(row, col-1)).toString()))){

                            InternalDialog.showWarning(I18UIManager.getString("CARD_AFTER_VOIP_WARNING", "Slot za kartą VoIP powinien zostać nieobsadzony."));

                        }                           
                    }

                }

                // The slot held a card before, so the code decides between keeping, extending and
                // replacing it. Each branch records one operation with setChangeOperationRequest.
                // Any branch where the user cancels puts the old value back with restoreValue and
                // records nothing.
                if(!controller.isEmptySlotRequest(
                                         RACK_NUM, inc ? col+7: col-1)){
                    // The same card was chosen again: the operation is NOTHING and no dialogs
                    // open.
                    if (controller.isSameCardRequest(
                            RACK_NUM, inc ? col+7: col-1, newCard)){
                        controller.setChangeOperationRequest(
                                RACK_NUM, inc ? col+7: col-1, HardwareChangeModel.OPERATION.NOTHING);
                    }
                    else if(controller.isSameTypeRequest(RACK_NUM, 
                            inc ? col+7: col-1, newCard))
                    {   //moze dopisac abonentów
                        // Same card type: a variant with more ports counts as an extension
                        // (EXTEND_CARD). A variant with the same or fewer ports is handled below
                        // as a removal.
                        if(controller.hasMorePortsRequest(
                                RACK_NUM,
                                inc ? col+7: col-1, newCard))
                        {
                            // EXTEND_CARD is recorded before the wizard, so cancelling the wizard
                            // keeps the extension but gives it no start number.
                            controller.setChangeOperationRequest(
                                    RACK_NUM,
                                    inc ? col+7: col-1, HardwareChangeModel.OPERATION.EXTEND_CARD);
                            //jesli karta jest rozszerzeniowa
                            if ((controller.isExtensionCardRequest(RACK_NUM,
                                    inc ? col+7: col-1))) { 
                                // When the old card is an extension card, the wizard asks for the
                                // first number to give the new ports. OK stores it with
                                // setExtensionCardStartNumber.
                                SubscribersCreationContentPanel modal
                                    = new SubscribersCreationContentPanel();

                                if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().
                                        getContentPane(), modal, true,
                                        I18UIManager.getString("wizard", "Kreator"))
                                        == InternalDialog.ModalResult.OK) {
                                    controller.setExtensionCardStartNumber(RACK_NUM,
                                    inc ? col+7: col-1, modal.getNumber());
                                }
                            }
                            else if(controller.isDsysCardRequest(RACK_NUM,
                                    inc ? col+7: col-1))
                            {
                                // For a Dsys card, the wizard is seeded with the controller's
                                // console data for this slot and card and with the list of
                                // extension locations. OK stores both the consoles and the start
                                // number.
                                SubscribersConsolesCreationContentPanel modal =
                                    new SubscribersConsolesCreationContentPanel(
                                    controller.createConsolesDataRequest(RACK_NUM,
                                    inc ? col+7: col-1, newCard), controller.getExtLocationsRequest());
                                if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().
                                        getContentPane(), modal, true,
                                        I18UIManager.getString("wizard", "Kreator"))
                                        == InternalDialog.ModalResult.OK) {
                                    controller.setConsoleRequest(
                                            RACK_NUM, inc ? col+7: col-1,
                                            modal.getConsolesData());
                                    controller.setExtensionCardStartNumber(RACK_NUM,
                                    inc ? col+7: col-1, modal.getNumber());
                                }                            
                            }
                        }
                        else
                        {//nie moze dodawac abonentów
                            //jesli stara karta jest rozszerzeniowa
                            if ((controller.isExtensionCardRequest(RACK_NUM,
                                    inc ? col+7: col-1))) { 
                                // A smaller card of an extension type: the user chooses between
                                // removing the subscribers and removing the location. jrdb1 starts
                                // selected and both share one ButtonGroup, so exactly one is
                                // chosen. OK maps jrdb1 to REMOVE_EXTENSION and jrdb2 to
                                // REMOVE_LOCATION.
                                JRadioButton jrdb1 = new JRadioButton(
                                    I18UIManager.getString("extensioncard.remove.item1",
                                    "Usunąć abonentów"), true);

                                JRadioButton jrdb2 = new JRadioButton(
                                    I18UIManager.getString("extensioncard.remove.item2",
                                    "Usunąć lokalizację"), false);
                                ButtonGroup buttons = new ButtonGroup();
                                buttons.add(jrdb2);
                                buttons.add(jrdb1);
                                Object[] message = {
                                    jrdb1, jrdb2
                                };
                                // Any answer other than OK_OPTION, including closing the dialog,
                                // leads to restoreValue and records no operation.
                                int ans = JOptionPane.showInternalConfirmDialog(
                                        getRootPane().getContentPane(), message,
                                        I18UIManager.getString("extensioncard.remove.title",
                                        "Obsada"), JOptionPane.OK_CANCEL_OPTION);

                                // The chosen radio button decides the operation; no wizard follows
                                // here because the card type stays the same.
                                if (ans == JOptionPane.OK_OPTION) {
                                    if (jrdb1.isSelected()) {
                                        controller.setChangeOperationRequest(
                                                RACK_NUM, inc
                                                         ? col+7
                                                         : col-1,
                                                         HardwareChangeModel.OPERATION.REMOVE_EXTENSION);
                                    } else {
                                        controller.setChangeOperationRequest(
                                                RACK_NUM, inc
                                                         ? col+7 : col-1,
                                                         HardwareChangeModel.OPERATION.REMOVE_LOCATION);
                                    }
                                }else
                                {//uzytkownik nie wyrazil chęci usuniecia
                                    ((HardwareConfigTableModel) table.getModel()).restoreValue(col);
                                }
                            }
                            else if(controller.isDsysCardRequest(RACK_NUM,
                                    inc ? col+7: col-1))
                            {
                                JRadioButton jrdb1 = new JRadioButton(
                                    I18UIManager.getString("dsyscard.remove.item1",
                                    "Usunąć abonentów / konsole"), true);
                                JRadioButton jrdb2 = new JRadioButton(
                                    I18UIManager.getString("dsyscard.remove.item2",
                                    "Usunąć lokalizację"), false);
                                ButtonGroup buttons = new ButtonGroup();
                                buttons.add(jrdb2);
                                buttons.add(jrdb1);
                                Object[] message = { jrdb1, jrdb2 };
                                int ans = JOptionPane.showInternalConfirmDialog(
                                        getRootPane().getContentPane(),
                                        message, I18UIManager.getString(
                                        "extensioncard.remove.title",
                                        "Obsada"),
                                        JOptionPane.OK_CANCEL_OPTION);
                                if (ans == JOptionPane.OK_OPTION) {
                                    if (jrdb1.isSelected()) {
                                        controller.setChangeOperationRequest(
                                                RACK_NUM, inc
                                                         ? col+7 : col-1,
                                                         HardwareChangeModel.OPERATION.REMOVE_EXTENSION);
                                    } else {
                                        controller.setChangeOperationRequest(
                                                RACK_NUM, inc
                                                         ? col+7 : col-1,
                                                         HardwareChangeModel.OPERATION.REMOVE_LOCATION);
                                    }
                                }else
                                {//uzytkownik nie wyrazil chęci usuniecia
                                    ((HardwareConfigTableModel) table.getModel()).restoreValue(col);
                                }                         
                            }else{//poprzednia karta nie abonencka
                                // The previous card carries no subscribers, so a plain
                                // confirmation is enough. OK records REMOVE_CARD.
                                int ans = JOptionPane.showInternalConfirmDialog(
                                        getRootPane().getContentPane(),
                                        I18UIManager.getString("extensioncard.remove.change",
                                        "Czy na pewno chcesz zmienić kartę?"),
                                        I18UIManager.getString("extensioncard.remove.title",
                                        "Obsada"), JOptionPane.OK_CANCEL_OPTION);

                                if (ans == JOptionPane.OK_OPTION) {
                                    controller.setChangeOperationRequest(
                                            RACK_NUM, inc
                                                     ? col+7 : col-1, HardwareChangeModel.OPERATION.REMOVE_CARD);
                                }else//uzytkownik nie wyrazil chęci usuniecia
                                {
                                    ((HardwareConfigTableModel) table.getModel()).restoreValue(col);
                                }          
                            }
                        }
                    }else{  //nie mozna dopisywac abonentow
                        // A different card type: the kind of the old card decides which removal is
                        // recorded. If the user confirmed, a wizard runs when the new card is an
                        // extension or Dsys card. The old-card checks take unit and slot, while
                        // the new-card checks use the overloads that take the card name.
                        if ((controller.isExtensionCardRequest(RACK_NUM, inc ? col+7: col-1))) { 
                            JRadioButton jrdb1 = new JRadioButton(
                                I18UIManager.getString("extensioncard.remove.item1",
                                "Usunąć abonentów"), true);

                            JRadioButton jrdb2 = new JRadioButton(
                                I18UIManager.getString("extensioncard.remove.item2",
                                "Usunąć lokalizację"), false);
                            ButtonGroup buttons = new ButtonGroup();
                            buttons.add(jrdb2);
                            buttons.add(jrdb1);
                            Object[] message = {
                                jrdb1, jrdb2
                            };
                            int ans = JOptionPane.showInternalConfirmDialog(
                                    getRootPane().getContentPane(), message,
                                    I18UIManager.getString("extensioncard.remove.title",
                                    "Obsada"), JOptionPane.OK_CANCEL_OPTION);

                            // OK records the removal first and then runs the wizard for the new
                            // card. Cancel restores the old value and skips the wizard.
                            if (ans == JOptionPane.OK_OPTION) {
                                if (jrdb1.isSelected()) {

                                    controller.setChangeOperationRequest(
                                            RACK_NUM, inc ? col+7 : col-1,
                                            HardwareChangeModel.OPERATION.REMOVE_EXTENSION);
                                   
                                } else {
                                    controller.setChangeOperationRequest(
                                            RACK_NUM, inc
                                                     ? col+7 : col-1,
                                                     HardwareChangeModel.OPERATION.REMOVE_LOCATION);
                                }                                           
                                //jesli nowa karta jest rozszerzeniowa
                                if ((controller.isExtensionCardRequest(
                                        newCard))) {
                                    SubscribersCreationContentPanel modal =
                                        new SubscribersCreationContentPanel();
                                    if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().
                                            getContentPane(), modal, true,
                                            I18UIManager.getString("wizard", "Kreator"))
                                            == InternalDialog.ModalResult.OK) {
                                        controller.setExtensionCardStartNumber(RACK_NUM,
                                                inc ? col+7: col-1, modal.getNumber());
                                    }
                                }else if(controller.isDsysCardRequest(
                                        newCard)){
                                    SubscribersConsolesCreationContentPanel modal = 
                                        new SubscribersConsolesCreationContentPanel(
                                        controller.createConsolesDataRequest(RACK_NUM, 
                                        inc ? col+7: col-1, newCard), controller.getExtLocationsRequest());
                                    if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().
                                            getContentPane(), modal, true,
                                            I18UIManager.getString("wizard", "Kreator"))
                                            == InternalDialog.ModalResult.OK)
                                    {
                                        controller.setConsoleRequest(
                                        RACK_NUM, inc ? col+7: col-1, 
                                        modal.getConsolesData());
                                        controller.setExtensionCardStartNumber(RACK_NUM,
                                        inc ? col+7: col-1,
                                        modal.getNumber());
                                    }
                                }
                            }else{//uzytkownik nie wyrazil chęci usuniecia
                                ((HardwareConfigTableModel) table.getModel()).restoreValue(col);
                            }
                        }else if(controller.isDsysCardRequest(
                                  RACK_NUM, inc ? col+7: col-1))
                        {
                        
                            // The old card is a Dsys card: the same two-way choice as for
                            // extension cards, with texts that also mention consoles.
                            JRadioButton jrdb1 = new JRadioButton(
                                I18UIManager.getString("dsyscard.remove.item1",
                                "Usunąć abonentów / konsole"), true);
                            JRadioButton jrdb2 = new JRadioButton(
                                I18UIManager.getString("dsyscard.remove.item2",
                                "Usunąć lokalizację"), false);
                            ButtonGroup buttons = new ButtonGroup();
                            buttons.add(jrdb2);
                            buttons.add(jrdb1);
                            Object[] message = {
                                jrdb1, jrdb2
                            };
                            int ans = JOptionPane.showInternalConfirmDialog(
                                    getRootPane().getContentPane(),
                                    message, I18UIManager.getString(
                                    "extensioncard.remove.title",
                                    "Obsada"),
                                    JOptionPane.OK_CANCEL_OPTION);
                            // As above, removal first, then the wizard chosen by the new card's
                            // type.
                            if (ans == JOptionPane.OK_OPTION) {
                                if (jrdb1.isSelected()) {
                                    controller.setChangeOperationRequest(
                                            RACK_NUM, inc
                                                     ? col+7 : col-1,
                                                     HardwareChangeModel.OPERATION.REMOVE_EXTENSION);
                                } else {
                                    controller.setChangeOperationRequest(
                                            RACK_NUM, inc
                                                     ? col+7 : col-1,
                                                     HardwareChangeModel.OPERATION.REMOVE_LOCATION);
                                }
                                //jesli nowa karta jest rozszerzeniowa
                                if ((controller.isExtensionCardRequest(
                                        newCard))) {
                                    SubscribersCreationContentPanel modal
                                        = new SubscribersCreationContentPanel();

                                    if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().
                                            getContentPane(), modal, true,
                                            I18UIManager.getString("wizard", "Kreator"))
                                            == InternalDialog.ModalResult.OK) {
                                        controller.setExtensionCardStartNumber(RACK_NUM,
                                        inc ? col+7: col-1, modal.getNumber());}
                                }
                                else if(controller.isDsysCardRequest(newCard))
                                {
                                    SubscribersConsolesCreationContentPanel modal =
                                        new SubscribersConsolesCreationContentPanel(
                                        controller.createConsolesDataRequest(RACK_NUM,
                                        inc ? col+7: col-1, newCard), controller.getExtLocationsRequest());
                                    if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().
                                            getContentPane(), modal, true,
                                            I18UIManager.getString("wizard", "Kreator"))
                                            == InternalDialog.ModalResult.OK)
                                    {
                                        controller.setConsoleRequest(
                                        RACK_NUM, inc ? col+7: col-1, 
                                        modal.getConsolesData());
                                        controller.setExtensionCardStartNumber(RACK_NUM,
                                        inc ? col+7: col-1, modal.getNumber());
                                    }
                                }
                            }else{//uzytkownik nie wyrazil chęci usuniecia
                                ((HardwareConfigTableModel) table.getModel()).restoreValue(col);
                            }
                        }    
                        else if (controller.isVoipCardRequest(RACK_NUM, inc ? col+7: col-1) &&
                                controller.isVoipCardUsed(RACK_NUM, inc ? col+7: col-1)){
                            
                            //zapytaj usera czy chce zmienic karte
                            int ans = JOptionPane.showInternalConfirmDialog(
                                getRootPane().getContentPane(),
                                 I18UIManager.getString("extensioncard.remove_voip",
                                 "Karta jest używana przez stos VoIP.\n\nCzy na pewno chcesz zmienić kartę?"),
                                 I18UIManager.getString("extensioncard.remove.title", "Obsada"),
                                 JOptionPane.OK_CANCEL_OPTION);                                                                            
                            
                            // The old card sits in a VoIP slot that the VoIP stack uses, so the
                            // user saw a stronger warning. OK records REMOVE_CARD and continues
                            // with the new-card wizard.
                            if (ans == JOptionPane.OK_OPTION) {  
                                
                                //potwierdzenie - usun kartę ze slotu voip
                                controller.setChangeOperationRequest(
                                        RACK_NUM, inc ? col+7: col-1, HardwareChangeModel.OPERATION.REMOVE_CARD);
                                
                                //jesli nowa karta jest rozszerzeniowa
                                if ((controller.isExtensionCardRequest(newCard))) {

                                    SubscribersCreationContentPanel modal
                                    = new SubscribersCreationContentPanel();

                                    if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().
                                            getContentPane(), modal, true,
                                            I18UIManager.getString("wizard", "Kreator"))
                                            == InternalDialog.ModalResult.OK) {
                                        controller.setExtensionCardStartNumber(RACK_NUM,
                                                inc ? col+7: col-1,
                                                modal.getNumber());
                                    }

                                // czy nowa karta jest dsys?    
                                }else if(controller.isDsysCardRequest(newCard)){

                                    SubscribersConsolesCreationContentPanel modal =
                                            new SubscribersConsolesCreationContentPanel(
                                            controller.createConsolesDataRequest(RACK_NUM,
                                            inc ? col+7: col-1, newCard), controller.getExtLocationsRequest());

                                    if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().
                                            getContentPane(), modal, true,
                                            I18UIManager.getString("wizard", "Kreator"))
                                            == InternalDialog.ModalResult.OK) {

                                        controller.setConsoleRequest(
                                                RACK_NUM, inc ? col+7: col-1,
                                                modal.getConsolesData());

                                        controller.setExtensionCardStartNumber(RACK_NUM,
                                                inc ? col+7: col-1, modal.getNumber());
                                    }
                                }
                            }else {

                                //uzytkownik nie wyrazil chęci usuniecia
                                ((HardwareConfigTableModel) table.getModel()).restoreValue(col);
                            }                            
                        }
                        else{//to nie dsys
                            // Any other old card: a plain confirmation, then the same new-card
                            // wizard logic as the branches above.
                            int ans = JOptionPane.showInternalConfirmDialog(
                                    getRootPane().getContentPane(),
                                    I18UIManager.getString("extensioncard.remove.change",
                                    "Czy na pewno chcesz zmienić kartę?"),
                                    I18UIManager.getString("extensioncard.remove.title",
                                    "Obsada"), JOptionPane.OK_CANCEL_OPTION);

                            if (ans == JOptionPane.OK_OPTION) {
                                controller.setChangeOperationRequest(
                                        RACK_NUM, inc
                                                 ? col+7 : col-1, HardwareChangeModel.OPERATION.REMOVE_CARD);
                                //jesli nowa karta jest rozszerzeniowa
                                if ((controller.isExtensionCardRequest(newCard))) {
                                    SubscribersCreationContentPanel modal
                                        = new SubscribersCreationContentPanel();

                                    if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().
                                            getContentPane(), modal, true,
                                            I18UIManager.getString("wizard", "Kreator"))
                                            == InternalDialog.ModalResult.OK) {
                                        controller.setExtensionCardStartNumber(RACK_NUM,
                                        inc ? col+7: col-1,
                                        modal.getNumber());
                                    }
                                }
                                else if(controller.isDsysCardRequest(newCard))
                                {
                                    SubscribersConsolesCreationContentPanel modal =
                                        new SubscribersConsolesCreationContentPanel(
                                        controller.createConsolesDataRequest(RACK_NUM,
                                        inc ? col+7: col-1, newCard), controller.getExtLocationsRequest());
                                    if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().
                                            getContentPane(), modal, true,
                                            I18UIManager.getString("wizard", "Kreator"))
                                            == InternalDialog.ModalResult.OK)
                                    {
                                        controller.setConsoleRequest(
                                        RACK_NUM, inc ? col+7: col-1, modal.getConsolesData());
                                        controller.setExtensionCardStartNumber(RACK_NUM,
                                        inc ? col+7: col-1, modal.getNumber());
                                    }
                                }
                            }else//uzytkownik nie wyrazil chęci usuniecia
                            {
                                ((HardwareConfigTableModel) table.getModel()).restoreValue(col);
                            }
                        }
                    }
                }
                else//brak karty  
                {  //moze dopisac abonentów
                    // The slot was empty, so there is nothing to remove and no operation is
                    // recorded here. Only extension or Dsys cards open a wizard; any other card is
                    // accepted as is.
                    if(controller.isExtensionCardRequest(newCard))
                    {
                        SubscribersCreationContentPanel modal
                            = new SubscribersCreationContentPanel();
                        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().
                                getContentPane(), modal, true,
                                I18UIManager.getString("wizard", "Kreator"))
                                == InternalDialog.ModalResult.OK) {
                            controller.setExtensionCardStartNumber(RACK_NUM,
                            inc ? col+7: col-1,
                            modal.getNumber());
                        }
                    }
                    else if(controller.isDsysCardRequest(newCard))
                    {
                        SubscribersConsolesCreationContentPanel modal =
                            new SubscribersConsolesCreationContentPanel(
                            controller.createConsolesDataRequest(RACK_NUM,
                            inc ? col+7: col-1, newCard), controller.getExtLocationsRequest());
                        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().
                                getContentPane(), modal, true,
                                I18UIManager.getString("wizard", "Kreator"))
                                == InternalDialog.ModalResult.OK)
                        {
                            controller.setConsoleRequest(
                            RACK_NUM, inc ? col+7: col-1, modal.getConsolesData());
                            controller.setExtensionCardStartNumber(RACK_NUM,
                            inc ? col+7: col-1, modal.getNumber());
                        }
                    }
                }
            }
            // Runs for every edited-row update, even when old is null, so the validation reflects
            // the layout after the change or after a restore.
            validateCards();
        }
    }
            
       /**
        * Wraps each front panel in a Stacker overlay. Only if the controller reports a link at
        * this moment does it connect the panels' mouse callbacks to the controller. A panel set up
        * while disconnected gets no listeners, so it shows no hints and ignores clicks for the
        * life of this view.
        */
       private void initFrontPanel()
    {

        pbxFrontPanel1.setVisible(true);
        pbxFrontPanel2.setVisible(true);
        pbxFrontPanel3.setVisible(true);
        pbxFrontPanel4.setVisible(true);
        
        // onHideAction is overridden with an empty body, so hiding the overlay triggers no extra
        // work in this view.
        stacker1 = new Stacker(pbxFrontPanel1)
        {
            private static final long serialVersionUID = 1L;

                
            @Override
                protected void onHideAction()
                {
            }
        };

        stacker2 = new Stacker(pbxFrontPanel2)
        {
            private static final long serialVersionUID = 1L;

                
            @Override
                protected void onHideAction()
                {
            }
        };

        stacker3 = new Stacker(pbxFrontPanel3)
        {
            private static final long serialVersionUID = 1L;

                
            @Override
                protected void onHideAction()
                {
            }
        };

        stacker4 = new Stacker(pbxFrontPanel4)
        {
            private static final long serialVersionUID = 1L;

                
            @Override
                protected void onHideAction()
                {
            }
        };  
        stacker5 = new Stacker(pbxFrontPanel5)
        {
            private static final long serialVersionUID = 1L;

                
            @Override
                protected void onHideAction()
                {
            }
        };       
        stacker6 = new Stacker(pbxFrontPanel6)
        {
            private static final long serialVersionUID = 1L;

                
            @Override
                protected void onHideAction()
                {
            }
        };          
        
        // Added without constraints, so GridBagLayout applies its default constraints to each
        // stacker.
        jpnlRack1Front.add(stacker1);
        jpnlRack2Front.add(stacker2);
        jpnlRack3Front.add(stacker3);  
        jpnlRack4Front.add(stacker4);
        jpnlRack5Front.add(stacker5);  
        jpnlRack6Front.add(stacker6);

        // The link state is read once; the later connectionStatus calls only switch overlays and
        // do not add listeners.
        if (controller.isPbxConnectedRequest()) {
            pbxFrontPanel1.addPbxFrontPanelListener(
                new PbxLibraFrontPanel.PbxFrontPanelListener()
            {

                
                @Override
                public void selectionChanged(PbxLibraFrontPanel.PortEvent evt)
                {
                    // rackIdx is fixed per panel (0 for panel 1). A negative slot or port index
                    // from the event clears the hint to a single space, which keeps the label's
                    // line height.
                    int rackIdx = 0;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();
                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0){
                        jlblHintFrontPanel1.setText(
                                controller.getPortHintRequest(rackIdx,
                                slotIdx, portIdx));
                    } else {
                        jlblHintFrontPanel1.setText(" ");
                    }
                    
                }

                
                // A double-click on a valid slot and port is passed to the controller together
                // with this panel's unit index.
                @Override
                public void portDoubleClicked(PbxLibraFrontPanel.PortEvent evt)
                {
                    int rackIdx = 0;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();
                    
                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0){
                        controller.portClickRequest(rackIdx, slotIdx, portIdx);
                    }
                }

                
                // The drawn power button does exactly what the tab's power button does for unit 1.
                @Override
                public void powerButtonClicked()
                {
                    //zrob to samo co dla przycisku dot zasilania 1
                    buttonEnableDisablePowerClicked(0);
                }

            });

            // Same wiring for unit 2 with index 1. Each following block uses the next index and
            // its own hint label.
            pbxFrontPanel2.addPbxFrontPanelListener
            (new PbxLibraFrontPanel.PbxFrontPanelListener()
            {

                
                @Override
                public void selectionChanged(PbxLibraFrontPanel.PortEvent evt)
                {
                    int rackIdx = 1;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();
                    
                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0){
                        jlblHintFrontPanel2.setText(
                                controller.getPortHintRequest(rackIdx,
                                slotIdx, portIdx));
                    } else {
                        jlblHintFrontPanel2.setText(" ");
                    }
                }
                
                @Override
                public void portDoubleClicked(PbxLibraFrontPanel.PortEvent evt)
                {
                    int rackIdx = 1;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();
                    
                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0){
                        controller.portClickRequest(rackIdx, slotIdx, portIdx);   
                    }
                }

                
                @Override
                public void powerButtonClicked()
                {
                    //zrob to samo co dla przycisku dot zasilania 2
                    buttonEnableDisablePowerClicked(1);
                }
            });

            pbxFrontPanel3.addPbxFrontPanelListener(
                new PbxLibraFrontPanel.PbxFrontPanelListener()
            {

                
                @Override
                public void selectionChanged(PbxLibraFrontPanel.PortEvent evt)
                {
                    int rackIdx = 2;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();
                    
                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0){
                        jlblHintFrontPanel3.setText(
                                controller.getPortHintRequest(rackIdx,
                                slotIdx, portIdx));
                    } else {
                        jlblHintFrontPanel3.setText(" ");
                    }
                }

                
                @Override
                public void portDoubleClicked(PbxLibraFrontPanel.PortEvent evt)
                {
                    int rackIdx = 2;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();
                    
                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0){
                        controller.portClickRequest(rackIdx, slotIdx, portIdx);
                    }
                        
                    
                }

                
                @Override
                public void powerButtonClicked()
                {
                    //zrob to samo co dla przycisku dot zasilania 3
                    buttonEnableDisablePowerClicked(2);
                }
            });

            pbxFrontPanel4.addPbxFrontPanelListener(
                new PbxLibraFrontPanel.PbxFrontPanelListener()
            {

                
                @Override
                public void selectionChanged(PbxLibraFrontPanel.PortEvent evt)
                {
                    int rackIdx = 3;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();
                    
                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0){
                        jlblHintFrontPanel4.setText(
                                controller.getPortHintRequest(rackIdx,
                                slotIdx, portIdx));
                    } else {
                        jlblHintFrontPanel4.setText(" ");
                    }
                }

                
                @Override
                public void portDoubleClicked(PbxLibraFrontPanel.PortEvent evt)
                {
                    
                    int rackIdx = 3;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();
                    
                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0){
                        controller.portClickRequest(rackIdx, slotIdx, portIdx);
                    }
                }

                
                @Override
                public void powerButtonClicked()
                {
                    //zrob to samo co dla przycisku dot zasilania 4
                    buttonEnableDisablePowerClicked(3);
                }
            });  
            
            pbxFrontPanel5.addPbxFrontPanelListener(
                new PbxLibraFrontPanel.PbxFrontPanelListener()
            {

                
                @Override
                public void selectionChanged(PbxLibraFrontPanel.PortEvent evt)
                {
                    int rackIdx = 4;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();
                    
                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0){
                        jlblHintFrontPanel5.setText(
                                controller.getPortHintRequest(rackIdx,
                                slotIdx, portIdx));
                    } else {
                        jlblHintFrontPanel5.setText(" ");
                    }
                }

                
                @Override
                public void portDoubleClicked(PbxLibraFrontPanel.PortEvent evt)
                {
                    
                    int rackIdx = 4;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();
                    
                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0){
                        controller.portClickRequest(rackIdx, slotIdx, portIdx);
                    }
                }

                
                @Override
                public void powerButtonClicked()
                {
                    //zrob to samo co dla przycisku dot zasilania 5
                    buttonEnableDisablePowerClicked(4);
                }
            });              
            
            pbxFrontPanel6.addPbxFrontPanelListener(
                new PbxLibraFrontPanel.PbxFrontPanelListener()
            {

                
                @Override
                public void selectionChanged(PbxLibraFrontPanel.PortEvent evt)
                {
                    int rackIdx = 5;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();
                    
                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0){
                        jlblHintFrontPanel6.setText(
                                controller.getPortHintRequest(rackIdx,
                                slotIdx, portIdx));
                    } else {
                        jlblHintFrontPanel6.setText(" ");
                    }
                }

                
                @Override
                public void portDoubleClicked(PbxLibraFrontPanel.PortEvent evt)
                {
                    
                    int rackIdx = 5;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();
                    
                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0){
                        controller.portClickRequest(rackIdx, slotIdx, portIdx);
                    }
                }

                
                @Override
                public void powerButtonClicked()
                {
                    //zrob to samo co dla przycisku dot zasilania 6
                    buttonEnableDisablePowerClicked(5);
                }
            });               
            
        }// if
    }
       
    /**
     * Attaches each table's listener to the model it currently has. Removing first keeps a single
     * copy when this runs again on the same models. Models replaced by updateRacks are new
     * objects, so the dropped ones keep their listener but are no longer shown.
     */
    private void setTableModelListeners () {
 
        jtblRack1_1.getModel().removeTableModelListener(
                 jtblRack1_1Listener);
        jtblRack1_1.getModel().addTableModelListener(
                 jtblRack1_1Listener);
        jtblRack1_2.getModel().removeTableModelListener(
                 jtblRack1_2Listener);
        jtblRack1_2.getModel().addTableModelListener(
                 jtblRack1_2Listener);
        
        jtblRack2_1.getModel().removeTableModelListener(
                 jtblRack2_1Listener);
        jtblRack2_1.getModel().addTableModelListener(
                 jtblRack2_1Listener);
        jtblRack2_2.getModel().removeTableModelListener(
                 jtblRack2_2Listener);
        jtblRack2_2.getModel().addTableModelListener(
                 jtblRack2_2Listener);       
        jtblRack3_1.getModel().removeTableModelListener(
                 jtblRack3_1Listener);
        jtblRack3_1.getModel().addTableModelListener(
                 jtblRack3_1Listener);
        jtblRack3_2.getModel().removeTableModelListener(
                 jtblRack3_2Listener);
        jtblRack3_2.getModel().addTableModelListener(
                 jtblRack3_2Listener);  
        jtblRack4_1.getModel().removeTableModelListener(
                 jtblRack4_1Listener);
        jtblRack4_1.getModel().addTableModelListener(
                 jtblRack4_1Listener);
        jtblRack4_2.getModel().removeTableModelListener(
                 jtblRack4_2Listener);
        jtblRack4_2.getModel().addTableModelListener(
                 jtblRack4_2Listener);    
        jtblRack5_1.getModel().removeTableModelListener(
                 jtblRack5_1Listener);
        jtblRack5_1.getModel().addTableModelListener(
                 jtblRack5_1Listener);
        jtblRack5_2.getModel().removeTableModelListener(
                 jtblRack5_2Listener);
        jtblRack5_2.getModel().addTableModelListener(
                 jtblRack5_2Listener);   
       jtblRack6_1.getModel().removeTableModelListener(
                 jtblRack6_1Listener);
        jtblRack6_1.getModel().addTableModelListener(
                 jtblRack6_1Listener);
        jtblRack6_2.getModel().removeTableModelListener(
                 jtblRack6_2Listener);
        jtblRack6_2.getModel().addTableModelListener(
                 jtblRack6_2Listener);         
    }

    /**
     * Gives each column a combo editor chosen by the parity of the column index: even indices get
     * cardsListEven and odd indices get cardsListOdd. A second-half column c is slot c + 8, and 8
     * is even, so parity matches the 1-based slot number in both halves. For example, second-table
     * column 3 is slot 11 and gets the odd list.
     */
    private void setCardsColumnsEditors(TableColumnModel model,
            int startColumnIndex, int cardsColumnsNum) {
        for (int i = startColumnIndex; i < startColumnIndex + cardsColumnsNum;
                i++) {
            // Bit 0 clear means even, so column 2 (slot 2 or 10) takes the even list.
            if ((i & 0x01) == 0) {
                setCardsColumnEditorEven(model.getColumn(i));
            } else {
                setCardsColumnEditorOdd(model.getColumn(i));
            }
        }
    }

    /**
     * The list is copied into the combo at this moment through toArray, so later changes to the
     * list do not reach this editor.
     */
    void setCardsColumnEditorOdd(TableColumn column) {
        column.setCellEditor(new ComboBoxCellEditor(cardsListOdd.toArray()));
    }

    void setCardsColumnEditorEven(TableColumn column) {
        column.setCellEditor(new ComboBoxCellEditor(cardsListEven.toArray()));
    }

    /**
     * Replaces the contents in place, so the field keeps the same list object.
     */
    void updateCardsColumnEditorOdd(ArrayList<String> data) {
        cardsListOdd.clear();
        for (String s : data) {
            cardsListOdd.add(s);
        }
    }

    void updateCardsColumnEditorEven(ArrayList<String> data) {
        cardsListEven.clear();
        for (String s : data) {
            cardsListEven.add(s);
        }
    }

    /**
     * Rebuilds every tab and slot table from the controller's data. Each unit gets two models,
     * with startSlot 0 for slots 1-8 and startSlot 8 for slots 9-16, and row data starting with an
     * empty caption cell. The number of unit arrays selects the layout: two units, six units, or
     * any other count, which keeps unit 1 and fills unit 2 with empty slots. The editor lists must
     * be filled beforehand.
     */
    @Override
    public void updateRacks(HardwareConfigLibraController.HardwareData data) {
        
        // Removes tab 0 until none remain. The panels stay built and are added again below, so tab
        // index equals unit index again.
        while (jtbpRacks.getTabCount() > 0) {
            jtbpRacks.removeTabAt(0);
        }
                
        // Index 0 is the caption cell, and data.racks[0][k] goes to column k + 1. The array needs
        // at least 16 entries.
        Object[] rowData1_1 = {"",  data.racks[0][0],
                               data.racks[0][1],  data.racks[0][2],
                               data.racks[0][3],  data.racks[0][4],
                               data.racks[0][5],  data.racks[0][6],
                               data.racks[0][7]};
        // A model with startSlot 0 and 8 slots gives headers "Sloty 1-8" and 1 to 8, and cpuSlot
        // stays false.
        jtblRack1_1.setModel(new HardwareConfigTableModel(
                0, 8, rowData1_1));
        setCardsColumnsEditors(jtblRack1_1.getColumnModel(), 1, 8);

        Object[] rowData1_2 = {"",  data.racks[0][8],
                               data.racks[0][9],  data.racks[0][10],
                               data.racks[0][11], data.racks[0][12],
                               data.racks[0][13], data.racks[0][14],
                               data.racks[0][15]};
        jtblRack1_2.setModel(new HardwareConfigTableModel(
                8, 8, rowData1_2));
        // Only columns 1-7 of a second half get editors. Column 8 (slot 16) cannot be edited in
        // the model and always reads PROC.
        setCardsColumnsEditors(jtblRack1_2.getColumnModel(), 1, 7);
        
        // Every tab starts with the yellow icon until the next power-state update replaces it.
        jtbpRacks.addTab(
                I18UIManager.getString("jtbpRacks.item1", "Jednostka 1"), LED_YELLOW, jpnlRack1);
        // Two units: unit 2's tables are rebuilt, but the tab appears only when the licence allows
        // two.
        if (data.racks.length == 2) {
            Object[] rowData2_1 = {"",  data.racks[1][0],
                                   data.racks[1][1],  data.racks[1][2],
                                   data.racks[1][3],  data.racks[1][4],
                                   data.racks[1][5],  data.racks[1][6],
                                   data.racks[1][7]};
            jtblRack2_1.setModel(
                    new HardwareConfigTableModel(0, 8, rowData2_1));
            setCardsColumnsEditors(jtblRack2_1.getColumnModel(), 1, 8);

            Object[] rowData2_2 = {"",  data.racks[1][8],
                                   data.racks[1][9],  data.racks[1][10],
                                   data.racks[1][11], data.racks[1][12],
                                   data.racks[1][13], data.racks[1][14],
                                   data.racks[1][15]};
            jtblRack2_2.setModel(
                    new HardwareConfigTableModel(8, 8, rowData2_2));
            setCardsColumnsEditors(jtblRack2_2.getColumnModel(), 1, 7);
      // With a licence for one, unit 2 still gets fresh models but no tab.
      if (PbxLimits.getMAX_RACKS_LIC() >= 2){
           
            jtbpRacks.addTab(
                  I18UIManager.getString("jtbpRacks.item2", "Jednostka 2"),
                  LED_YELLOW, jpnlRack2);
          }
        } else if (data.racks.length == 6) {
            // Six units: all twelve tables are rebuilt and tabs 2-6 are added up to the licensed
            // count. Tables beyond the licence get models but no tab.
            Object[] rowData2_1 = {"",  data.racks[1][0],
                                   data.racks[1][1],  data.racks[1][2],
                                   data.racks[1][3],  data.racks[1][4],
                                   data.racks[1][5],  data.racks[1][6],
                                   data.racks[1][7]};
            jtblRack2_1.setModel(
                    new HardwareConfigTableModel(0, 8, rowData2_1));
            setCardsColumnsEditors(jtblRack2_1.getColumnModel(), 1, 8);

            Object[] rowData2_2 = {"",  data.racks[1][8],
                                   data.racks[1][9],  data.racks[1][10],
                                   data.racks[1][11], data.racks[1][12],
                                   data.racks[1][13], data.racks[1][14],
                                   data.racks[1][15]};
            jtblRack2_2.setModel(
                    new HardwareConfigTableModel(8, 8, rowData2_2));
            setCardsColumnsEditors(jtblRack2_2.getColumnModel(), 1, 7);

            Object[] rowData3_1 = {"",  data.racks[2][0],
                                   data.racks[2][1],  data.racks[2][2],
                                   data.racks[2][3],  data.racks[2][4],
                                   data.racks[2][5],  data.racks[2][6],
                                   data.racks[2][7]};
            jtblRack3_1.setModel(
                    new HardwareConfigTableModel(0, 8, rowData3_1));
            setCardsColumnsEditors(jtblRack3_1.getColumnModel(), 1, 8);

            Object[] rowData3_2 = {"",  data.racks[2][8],
                                   data.racks[2][9],  data.racks[2][10],
                                   data.racks[2][11], data.racks[2][12],
                                   data.racks[2][13], data.racks[2][14],
                                   data.racks[2][15]};
            jtblRack3_2.setModel(
                    new HardwareConfigTableModel(8, 8, rowData3_2));
            setCardsColumnsEditors(jtblRack3_2.getColumnModel(), 1, 7);   

            Object[] rowData4_1 = {"",  data.racks[3][0],
                                   data.racks[3][1],  data.racks[3][2],
                                   data.racks[3][3],  data.racks[3][4],
                                   data.racks[3][5],  data.racks[3][6],
                                   data.racks[3][7]};
            jtblRack4_1.setModel(
                    new HardwareConfigTableModel(0, 8, rowData4_1));
            setCardsColumnsEditors(jtblRack4_1.getColumnModel(), 1, 8);

            Object[] rowData4_2 = {"",  data.racks[3][8],
                                   data.racks[3][9],  data.racks[3][10],
                                   data.racks[3][11], data.racks[3][12],
                                   data.racks[3][13], data.racks[3][14],
                                   data.racks[3][15]};
            jtblRack4_2.setModel(
                    new HardwareConfigTableModel(8, 8, rowData4_2));
            setCardsColumnsEditors(jtblRack4_2.getColumnModel(), 1, 7);             

            Object[] rowData5_1 = {"",  data.racks[4][0],
                                   data.racks[4][1],  data.racks[4][2],
                                   data.racks[4][3],  data.racks[4][4],
                                   data.racks[4][5],  data.racks[4][6],
                                   data.racks[4][7]};
            jtblRack5_1.setModel(
                    new HardwareConfigTableModel(0, 8, rowData5_1));
            setCardsColumnsEditors(jtblRack5_1.getColumnModel(), 1, 8);

            Object[] rowData5_2 = {"",  data.racks[4][8],
                                   data.racks[4][9],  data.racks[4][10],
                                   data.racks[4][11], data.racks[4][12],
                                   data.racks[4][13], data.racks[4][14],
                                   data.racks[4][15]};
            jtblRack5_2.setModel(
                    new HardwareConfigTableModel(8, 8, rowData5_2));
            setCardsColumnsEditors(jtblRack5_2.getColumnModel(), 1, 7);  

            Object[] rowData6_1 = {"",  data.racks[5][0],
                                   data.racks[5][1],  data.racks[5][2],
                                   data.racks[5][3],  data.racks[5][4],
                                   data.racks[5][5],  data.racks[5][6],
                                   data.racks[5][7]};
            jtblRack6_1.setModel(
                    new HardwareConfigTableModel(0, 8, rowData6_1));
            setCardsColumnsEditors(jtblRack6_1.getColumnModel(), 1, 8);

            Object[] rowData6_2 = {"",  data.racks[5][8],
                                   data.racks[5][9],  data.racks[5][10],
                                   data.racks[5][11], data.racks[5][12],
                                   data.racks[5][13], data.racks[5][14],
                                   data.racks[5][15]};
            jtblRack6_2.setModel(
                    new HardwareConfigTableModel(8, 8, rowData6_2));
            setCardsColumnsEditors(jtblRack6_2.getColumnModel(), 1, 7);                    

            // Tabs are added in unit order, so tab index i is unit i + 1 for every licensed unit.
            if (PbxLimits.getMAX_RACKS_LIC() >= 2){   
                jtbpRacks.addTab(
                  I18UIManager.getString("jtbpRacks.item2", "Jednostka 2"),
                  LED_YELLOW, jpnlRack2);
            }
            if (PbxLimits.getMAX_RACKS_LIC() >= 3){
                jtbpRacks.addTab(
                  I18UIManager.getString("jtbpRacks.item3", "Jednostka 3"),
                  LED_YELLOW, jpnlRack3);
            }  
            if (PbxLimits.getMAX_RACKS_LIC() >= 4){
                jtbpRacks.addTab(
                  I18UIManager.getString("jtbpRacks.item4", "Jednostka 4"),
                  LED_YELLOW, jpnlRack4);
            }
            if (PbxLimits.getMAX_RACKS_LIC() >= 5){
                jtbpRacks.addTab(
                  I18UIManager.getString("jtbpRacks.item5", "Jednostka 5"),
                  LED_YELLOW, jpnlRack5);
            }  
            if (PbxLimits.getMAX_RACKS_LIC() >= 6){
                jtbpRacks.addTab(
                  I18UIManager.getString("jtbpRacks.item6", "Jednostka 6"),
                  LED_YELLOW, jpnlRack6);
            }     
        } else {

            // Any other count: unit 2's tables get the first odd-list entry as empty-slot text,
            // plus the PROC card type in the last slot of each half. This needs
            // updateAvailableCardsIdsOdd to have supplied at least one entry, otherwise get(0)
            // throws. No tab is added for unit 2 in this branch.
            String emptySlotStr = cardsListOdd.get(0);
           
            Object[] rowData2_1 = {"", 
                emptySlotStr, //1
                emptySlotStr, //2
                emptySlotStr, //3
                emptySlotStr, //4
                emptySlotStr, //5
                emptySlotStr, //6
                emptySlotStr, //7
                Card.CardType.PROC.toString()}; //8

            // These PROC cells cannot be edited, because isCellEditable refuses any cell whose
            // text contains proc.
            jtblRack2_1.setModel(
                    new HardwareConfigTableModel(0, 8, rowData2_1));
            setCardsColumnsEditors(jtblRack2_1.getColumnModel(), 1, 8);

            Object[] rowData2_2 = {"", 
                emptySlotStr, //9
                emptySlotStr, //10
                emptySlotStr, //11
                emptySlotStr, //12
                emptySlotStr, //13
                emptySlotStr, //14
                emptySlotStr, //15
                Card.CardType.PROC.toString()}; //16

            jtblRack2_2.setModel(
                    new HardwareConfigTableModel(8, 8, rowData2_2));
            // Units 3-6 are not touched in this branch and keep whatever models they had.
            setCardsColumnsEditors(jtblRack2_2.getColumnModel(), 1, 7);
            
        }
        
        // Every table has a new model at this point, so the edit listeners are attached again.
        setTableModelListeners();
    }

    /**
     * Must run before updateRacks for the names to reach the new editors.
     */
    @Override
    public void updateAvailableCardsIdsOdd(ArrayList<String> data) {
        updateCardsColumnEditorOdd(data);
        
    }

    /**
     * Same rule as the odd list: only editors built afterwards see the names.
     */
    @Override
    public void updateAvailableCardsIdsEven(ArrayList<String> data) {
        updateCardsColumnEditorEven(data);   
    }

    /**
     * Passes each unit's slot pictures to its front panel. The first two are always used, so the
     * list must hold at least two entries; panels 3-6 are filled only when exactly six are given.
     */
    @Override
    public void updateView(ArrayList<PbxLibraFrontPanel.ItemType[][]> data) {
        
        pbxFrontPanel1.setVisible(true);
        pbxFrontPanel2.setVisible(true);     

        // Index 0 belongs to unit 1; the list order is unit order.
        pbxFrontPanel1.setSlots(data.get(0));
        pbxFrontPanel2.setSlots(data.get(1));
        // Any size other than six leaves panels 3-6 with their previous slots.
        if (data.size() == 6)
        {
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
     * When the controller reports a link, status decides: false puts the no-connection message on
     * all six overlays and true hides all six. Without a link the message is shown whatever status
     * says.
     */
    @Override
    public void connectionStatus(boolean status) {
        // Hiding lifts every overlay at once, including those that power or activity updates had
        // shown, until those updates set them again.
        if (controller.isPbxConnectedRequest()) {
            if (!status) {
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
            }else
            {
                stacker1.hideMessageLayer();
                stacker2.hideMessageLayer();
                stacker3.hideMessageLayer();
                stacker4.hideMessageLayer();
                stacker5.hideMessageLayer();
                stacker6.hideMessageLayer();
            }
        } else {
            // Without a link the front panels have no listeners from initFrontPanel, and the
            // overlay keeps them covered.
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
     * Sets one unit's On/Off pair without firing events: the item listeners are removed, the
     * selection is changed, and the same listeners are added back. This way
     * jrbnRacksItemStateChanged does not recompute the save state for a change the controller
     * itself made.
     */
    private void changeRadioSelection(JRadioButton radioButton1,
            JRadioButton radioButton2, boolean selected) {
        ItemListener[] ils1
                = radioButton1.getItemListeners();
        for (ItemListener il : ils1) {
            radioButton1.removeItemListener(il);
        }

        ItemListener[] ils2
                = radioButton2.getItemListeners();
        for (ItemListener il : ils2) {
            radioButton2.removeItemListener(il);
        }

        // Both buttons share a ButtonGroup, so the call passing true does the switching. Passing
        // false to the currently selected button is ignored by the group.
        radioButton1.setSelected(selected);
        radioButton2.setSelected(!selected);

        // Listeners are added back in their original order.
        for (ItemListener il : ils1) {
            radioButton1.addItemListener(il);
        }
        for (ItemListener il : ils2) {
            radioButton2.addItemListener(il);
        }
    }

    /**
     * The list needs at least six entries, one per unit, even on smaller licences, because indices
     * 0-5 are read. It is kept in enabledList for later power-state updates.
     */
    @Override
    public void updateRacksStatus(ArrayList<Boolean> enabledList) {
        this.enabledList = enabledList;
        changeRadioSelection(jrbnOnRack1, jrbnOffRack1, enabledList.get(0));
        changeRadioSelection(jrbnOnRack2, jrbnOffRack2, enabledList.get(1));
        changeRadioSelection(jrbnOnRack3, jrbnOffRack3, enabledList.get(2));
        changeRadioSelection(jrbnOnRack4, jrbnOffRack4, enabledList.get(3));
        changeRadioSelection(jrbnOnRack5, jrbnOffRack5, enabledList.get(4));
        changeRadioSelection(jrbnOnRack6, jrbnOffRack6, enabledList.get(5));

        // A power button is enabled only for a unit enabled in the configuration and for a user
        // allowed to edit. The next updateRacksPowerStates call sets it again according to power
        // state.
        jbtnEnableDisablePower1.setEnabled(enabledList.get(0) && isPanelEditable);
        jbtnEnableDisablePower2.setEnabled(enabledList.get(1) && isPanelEditable);
        jbtnEnableDisablePower3.setEnabled(enabledList.get(2) && isPanelEditable);
        jbtnEnableDisablePower4.setEnabled(enabledList.get(3) && isPanelEditable);
        jbtnEnableDisablePower5.setEnabled(enabledList.get(4) && isPanelEditable);
        jbtnEnableDisablePower6.setEnabled(enabledList.get(5) && isPanelEditable);
    }
    
    /**
     * Stops the timer and drops it, so updateView can no longer restart polling. The controller is
     * then told to release its side.
     */
    public void disposeView() {
        
        // The null check makes a second call harmless for the timer part.
        if (refreshTimer != null) {
            
            refreshTimer.stop();
            refreshTimer = null;
        }
        
        // Called even when the timer was already gone.
        controller.disposeViewRequest();     
    }
    
    /**
     * Pauses polling but keeps the timer, so updateView can restart it.
     */
    public void stopRefreshThread()
    {
        if (refreshTimer != null && refreshTimer.isRunning()){
           
            refreshTimer.stop();
            
        }

    }
    /**
     * Resumes polling and asks the controller to refresh the front panels. After disposeView only
     * the controller request runs.
     */
    public void updateView(){
        
        if (refreshTimer != null){
            
            // restart cancels any pending tick and waits the initial delay of one second again.
            refreshTimer.restart();
        }
        if (controller != null){
            
            // The controller's answer arrives through the view callbacks such as updateView.
            controller.refreshPbxFrontPanelsRequest();
        }
    }

// <editor-fold defaultstate="collapsed" desc="components">
    private void initComponents() {
        // Only creates the components; the layout follows unit by unit. Units 3-6 are built and
        // laid out exactly like units 1 and 2, even if they never get a tab.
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
        
        // Created empty; tabs are added only by updateRacks.
        jtbpRacks = new javax.swing.JTabbedPane();  

        // <editor-fold defaultstate="collapsed" desc="jpnlRack1">      
        // Rack 1
        jpnlRack1.setMinimumSize(new java.awt.Dimension(651, 400));
        // Each unit panel uses BorderLayout, with the front area at NORTH and the slot tables in
        // the CENTER.
        jpnlRack1.setPreferredSize(new java.awt.Dimension(651, 400));
        jpnlRack1.setLayout(new java.awt.BorderLayout());
        // <editor-fold defaultstate="collapsed" desc="jpnlRack1Front">
        jpnlRack1Front.setBorder(javax.swing.BorderFactory.createTitledBorder("Obsada fizyczna"));
        // GridBag rows in the front area: drawing at row 0, power control at row 1, hint label at
        // row 2. All three stretch horizontally and sit at the left edge.
        jpnlRack1Front.setLayout(new java.awt.GridBagLayout());

        // Panel 1 gets a GroupLayout holding only zero-size gaps and no child components.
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

        // The same constraints object is created anew for each add, because GridBagLayout copies
        // constraints per component.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jpnlRack1Front.add(pbxFrontPanel1, gridBagConstraints);

        // Style 1 is Font.BOLD, giving a bold 11-point hint label.
        jlblHintFrontPanel1.setFont(new java.awt.Font("Tahoma", 1, 11));
        // A single space rather than empty text keeps the label's line height before the first
        // hint arrives.
        jlblHintFrontPanel1.setText(" ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jpnlRack1Front.add(jlblHintFrontPanel1, gridBagConstraints);

        jpnlPower1.setLayout(new java.awt.GridBagLayout());

        // The border title is replaced by the translated one in updateLocale.
        jpnlPowerInt1.setBorder(javax.swing.BorderFactory.createTitledBorder("Zasilanie kart w jednostce"));
        jpnlPowerInt1.setPreferredSize(new java.awt.Dimension(180, 50));

        // The initial caption is replaced on the first power-state update by the caption that
        // matches the actual state.
        jbtnEnableDisablePower1.setText("Wyłącz");
        // Each power button forwards to its own handler, which passes the zero-based unit index
        // on.
        jbtnEnableDisablePower1.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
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
        
        // The front area goes to NORTH, so it keeps its preferred height and the tables take the
        // remaining space.
        jpnlRack1.add(jpnlRack1Front, java.awt.BorderLayout.NORTH);
        //</editor-fold>
        // <editor-fold defaultstate="collapsed" desc="jpnlRack1Slots">
        jpnlRack1Slots.setBorder(javax.swing.BorderFactory.createTitledBorder("Obsada logiczna"));

        jScrollPane3.setPreferredSize(new java.awt.Dimension(452, 40));

        // Reordering is off because column positions map directly to slot indices in
        // createHardwareData and tableModelListenersMethod. A moved column would send edits to the
        // wrong slot.
        jtblRack1_1.getTableHeader().setReorderingAllowed(false);
        jScrollPane3.setViewportView(jtblRack1_1);

        jScrollPane4.setPreferredSize(new java.awt.Dimension(452, 40));

        jtblRack1_2.getTableHeader().setReorderingAllowed(false);
        jScrollPane4.setViewportView(jtblRack1_2);

        // Both scroll panes stretch to the full width and are stacked with a 10-pixel gap.
        javax.swing.GroupLayout jpnlRack1SlotsLayout = new javax.swing.GroupLayout(jpnlRack1Slots);
        jpnlRack1Slots.setLayout(jpnlRack1SlotsLayout);
        jpnlRack1SlotsLayout.setHorizontalGroup(
            jpnlRack1SlotsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jScrollPane4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The scroll panes keep their preferred height, so the two single-row tables do not grow
        // vertically.
        jpnlRack1SlotsLayout.setVerticalGroup(
            jpnlRack1SlotsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlRack1SlotsLayout.createSequentialGroup()
                .addComponent(jScrollPane3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(jScrollPane4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        
        // Same BorderLayout placement as the other units; the order in which regions are added
        // does not matter.
        jpnlRack1.add(jpnlRack1Slots, java.awt.BorderLayout.CENTER);
        //</editor-fold>
        //</editor-fold>     
        // <editor-fold defaultstate="collapsed" desc="jpnlRack2">
        // Rack 2      
        jpnlRack2.setMinimumSize(new java.awt.Dimension(651, 400));
        jpnlRack2.setPreferredSize(new java.awt.Dimension(651, 400));
        jpnlRack2.setLayout(new java.awt.BorderLayout());
        
        // <editor-fold defaultstate="collapsed" desc="jpnlRack2Slots">
        jpnlRack2Slots.setBorder(javax.swing.BorderFactory.createTitledBorder("Obsada logiczna"));

        jScrollPane1.setPreferredSize(new java.awt.Dimension(452, 40));

        // Same rule as unit 1: positions must stay fixed for the slot arithmetic.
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
        //</editor-fold>
        // <editor-fold defaultstate="collapsed" desc="jpnlRack2Front">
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
            
            @Override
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


        // Unit 2 adds the slot area before the front area, with the same result, since
        // BorderLayout places by region and not by order.
        jpnlRack2.add(jpnlRack2Front, java.awt.BorderLayout.NORTH);
        //</editor-fold>
        //</editor-fold> 
        // <editor-fold defaultstate="collapsed" desc="jpnlRack3">
        // Rack 3   
        jpnlRack3.setMinimumSize(new java.awt.Dimension(651, 400));
        jpnlRack3.setPreferredSize(new java.awt.Dimension(651, 400));
        jpnlRack3.setLayout(new java.awt.BorderLayout());
        
        // <editor-fold defaultstate="collapsed" desc="jpnlRack3Slots">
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
        //</editor-fold>
        // <editor-fold defaultstate="collapsed" desc="jpnlRack3Front">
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
            
            @Override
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
        //</editor-fold>
        //</editor-fold> 
        // <editor-fold defaultstate="collapsed" desc="jpnlRack4">
        // Rack 4   
        jpnlRack4.setMinimumSize(new java.awt.Dimension(651, 400));
        jpnlRack4.setPreferredSize(new java.awt.Dimension(651, 400));
        jpnlRack4.setLayout(new java.awt.BorderLayout());
        
        // <editor-fold defaultstate="collapsed" desc="jpnlRack4Slots">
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
        //</editor-fold>
        // <editor-fold defaultstate="collapsed" desc="jpnlRack4Front">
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
            
            @Override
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
        //</editor-fold>
        //</editor-fold> 
        
        // <editor-fold defaultstate="collapsed" desc="jpnlRack5">
        // Rack 5   
        jpnlRack5.setMinimumSize(new java.awt.Dimension(651, 400));
        jpnlRack5.setPreferredSize(new java.awt.Dimension(651, 400));
        jpnlRack5.setLayout(new java.awt.BorderLayout());
        
        // <editor-fold defaultstate="collapsed" desc="jpnlRack5Slots">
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
        //</editor-fold>
        // <editor-fold defaultstate="collapsed" desc="jpnlRack5Front">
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
            
            @Override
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
        //</editor-fold>
        //</editor-fold> 
        
        // <editor-fold defaultstate="collapsed" desc="jpnlRack6">
        // Rack 6   
        jpnlRack6.setMinimumSize(new java.awt.Dimension(651, 400));
        jpnlRack6.setPreferredSize(new java.awt.Dimension(651, 400));
        jpnlRack6.setLayout(new java.awt.BorderLayout());
        
        // <editor-fold defaultstate="collapsed" desc="jpnlRack6Slots">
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
        //</editor-fold>
        // <editor-fold defaultstate="collapsed" desc="jpnlRack6Front">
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
            
            @Override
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
        //</editor-fold>
        //</editor-fold> 
        setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 12, 0, 12));
        // The minimum and preferred sizes are the same, so the panel does not shrink below its
        // designed size.
        setMinimumSize(new java.awt.Dimension(680, 570));
        setPreferredSize(new java.awt.Dimension(680, 570));

        // The top bar holds the save button and the On/Off grid.
        jpnlTop.setMaximumSize(new java.awt.Dimension(480, 80));
        jpnlTop.setPreferredSize(new java.awt.Dimension(480, 60));

        // Bold and five points larger than the default button font.
        jbtnSave.setFont(jbtnSave.getFont().deriveFont(jbtnSave.getFont().getStyle() | java.awt.Font.BOLD, jbtnSave.getFont().getSize()+5));
        jbtnSave.setText("Akceptuj zmiany obsady");
        // Starts disabled; only an edit that the controller reports as a change enables it.
        jbtnSave.setEnabled(false);
        // Change events fire on any button model change, such as rollover, press or enable. The
        // controller therefore hears the save state often, usually unchanged.
        jbtnSave.addChangeListener(new javax.swing.event.ChangeListener() {
            
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jbtnSaveStateChanged(evt);
            }
        });
        // The action handler commits both the slots and the On/Off flags.
        jbtnSave.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnSaveActionPerformed(evt);
            }
        });

        jpnlControl.setPreferredSize(new java.awt.Dimension(276, 70));

        // Three label rows line up with the three rows of jpnlControlProp.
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

        // GridLayout with a non-zero row count ignores the column count: 18 components in 3 rows
        // give 6 columns. In the order they are added, row 1 holds the unit numbers, row 2 the On
        // buttons and row 3 the Off buttons.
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

        // On is selected by default for every unit. updateRacksStatus later sets the real values
        // without firing events.
        buttonGroup1.add(jrbnOnRack1);
        jrbnOnRack1.setSelected(true);
        jrbnOnRack1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // All twelve radio buttons share one handler. A toggle inside a group fires it twice, once
        // for the button losing selection and once for the one gaining it.
        jrbnOnRack1.addItemListener(new java.awt.event.ItemListener() {
            
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOnRack1);
        
        buttonGroup2.add(jrbnOnRack2);
        jrbnOnRack2.setSelected(true);
        jrbnOnRack2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jrbnOnRack2.addItemListener(new java.awt.event.ItemListener() {
            
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOnRack2);
        
        buttonGroup3.add(jrbnOnRack3);
        jrbnOnRack3.setSelected(true);
        jrbnOnRack3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jrbnOnRack3.addItemListener(new java.awt.event.ItemListener() {
            
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOnRack3);
        
          
        buttonGroup4.add(jrbnOnRack4);
        jrbnOnRack4.setSelected(true);
        jrbnOnRack4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jrbnOnRack4.addItemListener(new java.awt.event.ItemListener() {
            
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOnRack4);
        
        buttonGroup5.add(jrbnOnRack5);
        jrbnOnRack5.setSelected(true);
        jrbnOnRack5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jrbnOnRack5.addItemListener(new java.awt.event.ItemListener() {
            
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOnRack5);
        
        buttonGroup6.add(jrbnOnRack6);
        jrbnOnRack6.setSelected(true);
        jrbnOnRack6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jrbnOnRack6.addItemListener(new java.awt.event.ItemListener() {
            
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOnRack6);        

        // Each Off button joins its unit's group, pairing it with that unit's On button.
        buttonGroup1.add(jrbnOffRack1);
        jrbnOffRack1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jrbnOffRack1.addItemListener(new java.awt.event.ItemListener() {
            
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOffRack1);

        buttonGroup2.add(jrbnOffRack2);
        jrbnOffRack2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jrbnOffRack2.addItemListener(new java.awt.event.ItemListener() {
            
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOffRack2);

        buttonGroup3.add(jrbnOffRack3);
        jrbnOffRack3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jrbnOffRack3.addItemListener(new java.awt.event.ItemListener() {
            
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOffRack3);
        
        buttonGroup4.add(jrbnOffRack4);
        jrbnOffRack4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jrbnOffRack4.addItemListener(new java.awt.event.ItemListener() {
            
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOffRack4);
        
        buttonGroup5.add(jrbnOffRack5);
        jrbnOffRack5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jrbnOffRack5.addItemListener(new java.awt.event.ItemListener() {
            
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOffRack5);
        
        buttonGroup6.add(jrbnOffRack6);
        jrbnOffRack6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jrbnOffRack6.addItemListener(new java.awt.event.ItemListener() {
            
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOffRack6);
            

        // Labels on the left with a fixed width, then an 18-pixel gap, then the radio grid.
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
        
        // Gives the label column and the radio grid the same height, so their rows line up.
        jpnlControlLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jpnlControlLabels, jpnlControlProp});

        javax.swing.GroupLayout jpnlTopLayout = new javax.swing.GroupLayout(jpnlTop);
        jpnlTop.setLayout(jpnlTopLayout);
        // Controls on the left, with the save button pushed to the right edge by a gap that can
        // grow.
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

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The top bar and the tabs span the full width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jpnlTop, javax.swing.GroupLayout.DEFAULT_SIZE, 656, Short.MAX_VALUE)
            .addComponent(jtbpRacks, javax.swing.GroupLayout.DEFAULT_SIZE, 656, Short.MAX_VALUE)
        );
        // The top bar is fixed at 63 pixels, followed by an 18-pixel gap, and the tabs take the
        // rest of the height.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jpnlTop, javax.swing.GroupLayout.PREFERRED_SIZE, 63, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jtbpRacks, javax.swing.GroupLayout.DEFAULT_SIZE, 477, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Commits the user's changes: sends the slot layout read from the tables, then the six On
     * flags, then asks for a full view update with the same call the constructor uses to load
     * data.
     */
    private void jbtnSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnSaveActionPerformed
        
        // The layout is read fresh from the tables at the moment of the click.
        HardwareConfigLibraController.HardwareData hwData = createHardwareData();
       
        // The layout is sent before the On/Off flags.
        if (!controller.updateRackRequestGlobal(hwData)) {
        }
        // Flags are taken from the On buttons in unit order 1-6, including hidden units.
        ArrayList<Boolean> enabledStatus = new ArrayList<Boolean>();
        enabledStatus.add(jrbnOnRack1.isSelected());
        enabledStatus.add(jrbnOnRack2.isSelected());
        enabledStatus.add(jrbnOnRack3.isSelected());
        enabledStatus.add(jrbnOnRack4.isSelected());
        enabledStatus.add(jrbnOnRack5.isSelected());
        enabledStatus.add(jrbnOnRack6.isSelected());
        
        // Sent as one list of six flags.
        controller.setRacksEnabledStatusRequestGlobal(enabledStatus);
        // Requests a fresh view of the new state.
        controller.updateViewRequest(true);
        // Disabling the button also fires its change listener, which reports save state false to
        // the controller.
        jbtnSave.setEnabled(false);
    }//GEN-LAST:event_jbtnSaveActionPerformed

    /**
     * Recomputes whether the save button may be enabled and refreshes the radio availability rule.
     */
    private void jrbnRacksItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jrbnRacksItemStateChanged
        // The user level is checked again for each event rather than through isPanelEditable.
        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.HardwareConfig)) {
            boolean rackEnabledChanged
                    = controller.isRackEnabledChanged(
                        jrbnOnRack1.isSelected(),
                        jrbnOnRack2.isSelected(),
                        jrbnOnRack3.isSelected(),
                        jrbnOnRack4.isSelected(),
                        jrbnOnRack5.isSelected(),
                        jrbnOnRack6.isSelected() );

            // The save button turns on when either the On/Off flags or the slot layout differ from
            // what the controller holds. The layout is rebuilt from the tables each time.
            HardwareConfigLibraController.HardwareData hwData = createHardwareData();
            boolean configChanged
                    = controller.isHardwareConfigChanged(hwData);
            // An edit that brings both back to their stored values disables the button again.
            jbtnSave.setEnabled(rackEnabledChanged || configChanged);
        }
        // Runs at every user level, so hidden controls and the last-unit lock stay current.
        updateRackRadioButtonsEnabledState();

    }//GEN-LAST:event_jrbnRacksItemStateChanged

    /**
     * Passes the button's enabled state to the controller on every change event.
     */
    private void jbtnSaveStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jbtnSaveStateChanged
        controller.setSaveStateRequest(jbtnSave.isEnabled());
    }//GEN-LAST:event_jbtnSaveStateChanged

    /**
     * Index 0 is unit 1; the five handlers below pass 1 to 5.
     */
    private void jbtnEnableDisablePower1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnEnableDisablePower1ActionPerformed
        
        //wywolaj procedure (za kontroler)
        buttonEnableDisablePowerClicked(0);
    }//GEN-LAST:event_jbtnEnableDisablePower1ActionPerformed

    private void jbtnEnableDisablePower2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnEnableDisablePower2ActionPerformed
        
        buttonEnableDisablePowerClicked(1);
    }//GEN-LAST:event_jbtnEnableDisablePower2ActionPerformed

    private void jbtnEnableDisablePower3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnEnableDisablePower3ActionPerformed
        
        buttonEnableDisablePowerClicked(2);
    }//GEN-LAST:event_jbtnEnableDisablePower3ActionPerformed

    private void jbtnEnableDisablePower4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnEnableDisablePower4ActionPerformed
        
        buttonEnableDisablePowerClicked(3);
    }//GEN-LAST:event_jbtnEnableDisablePower4ActionPerformed
    
    private void jbtnEnableDisablePower5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnEnableDisablePower5ActionPerformed
        
        buttonEnableDisablePowerClicked(4);
    }//GEN-LAST:event_jbtnEnableDisablePower5ActionPerformed
    
    private void jbtnEnableDisablePower6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnEnableDisablePower6ActionPerformed
        
        buttonEnableDisablePowerClicked(5);
    }//GEN-LAST:event_jbtnEnableDisablePower6ActionPerformed
    /**
     * Cell editor that shows a combo box of card names inside a one-cell panel. Editing ends when
     * the popup closes: closing schedules fireEditingStopped, and a cancel schedules
     * fireEditingCanceled, both after the current event. JTable then reads getCellEditorValue and
     * writes it into the model through setValueAt.
     */
    private class ComboBoxCellEditor extends AbstractCellEditor implements TableCellEditor {

        
        private static final long serialVersionUID = 1L;
        /**
         * Built once per column editor; the same combo is reused for every cell in that column.
         */
        private final JComboBox combo;
        /**
         * Wrapper that the table places over the edited cell.
         */
        private final JPanel panel;

        /**
         * items is the snapshot array made by the odd or even editor setup.
         */
        public ComboBoxCellEditor(Object[] items) {
            // The combo has no link to the source list after construction.
            combo = new JComboBox(items);

            // The popup listener is what ends editing. No ActionListener is used, so moving
            // through the items with the keys does not commit until the popup closes.
            combo.addPopupMenuListener(new PopupMenuListener() {
                
                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                }

                
                // Deferred until after the current event, by which time the combo's selection is
                // set. The table then takes the chosen value.
                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    SwingUtilities.invokeLater(new Runnable() {
                        
                        @Override
                        public void run() {
                            fireEditingStopped();
                        }
                    });
                }

                
                // Deferred like the close case; cancelling keeps the model value as it was.
                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                    SwingUtilities.invokeLater(new Runnable() {
                        
                        @Override
                        public void run() {
                            fireEditingCanceled();
                        }
                    });
                }
            });

            // The one-cell GridLayout stretches the combo to fill the cell. The panel is opaque,
            // so the cell underneath does not show through.
            panel = new JPanel(new GridLayout(1, 1));
            panel.setOpaque(true);
            panel.add(combo);
        }

        
        /**
         * Returns the selected item, a String from the card lists. setValueAt compares it with
         * equals against the stored value.
         */
        @Override
        public Object getCellEditorValue() {
            return combo.getSelectedItem();
        }

        
        /**
         * Called by JTable each time a cell starts editing, with the cell's current value.
         */
        @Override
        public Component getTableCellEditorComponent(JTable table,
                Object value, boolean isSelected, int row, int column) {
            // Preselects the cell's current value. For a combo that cannot be edited, a value not
            // in the list leaves the previous selection in place.
            try {
                combo.setSelectedItem(value);
            } catch (Exception e) {
            }
            return panel;
        }
    }
    
    /**
     * One-row model for eight slots. Column 0 is a caption cell whose header reads "Sloty a-b",
     * and columns 1-8 are slots. A second-half model (cpuSlot) reports PROC in its last column and
     * refuses edits there. setValueAt keeps the replaced value for the edit listener and for
     * restoreValue, and re-evaluates the save button.
     */
    private class HardwareConfigTableModel extends AbstractTableModel {

        
        private static final long serialVersionUID = 1L;
        /**
         * Header texts: the range caption first, then one slot number per column.
         */
        private ArrayList<String> headers = new ArrayList<String>();
        /**
         * The row data array as passed in, not copied; index equals column, and element 0 is the
         * caption cell.
         */
        private Object[] data = null;
        /**
         * The last replaced value only: a second edit overwrites it, so restoreValue can undo just
         * the most recent change.
         */
        private Object old = null;
        /**
         * True only for the second-half model, whose last column is the fixed slot 16.
         */
        private boolean cpuSlot = false;
        /**
         * Starts true. updateRacksPowerStates and the level hooks turn it off, and only ACTIVATED
         * turns it back on.
         */
        private boolean isEditable = true;

        /**
         * rowData has to hold slotsNum + 1 entries to match the columns.
         */
        public HardwareConfigTableModel(int startSlot,
                int slotsNum, Object[] rowData) {
            // For example, startSlot 8 and slotsNum 8 give "Sloty 9-16" and then 9 to 16, nine
            // headers in all. getColumnCount follows the headers, not the data length.
            headers.add(
                    String.format("Sloty %s-%s",
                            String.valueOf(startSlot + 1),
                            String.valueOf(startSlot + slotsNum)));
            // Headers are 1-based slot numbers, so startSlot 0 yields 1 to 8.
            for (int i = startSlot; i < startSlot + slotsNum; i++) {
                headers.add(String.valueOf(i + 1));
            }
            // Only the second half, starting at slot 9, has the fixed slot.
            cpuSlot = startSlot > 0;
            data = rowData;
        }

        /**
         * Affects isCellEditable only; values can still be set in code.
         */
        public void setIsEditable(boolean isEditable) {
            this.isEditable = isEditable;
        }

        
        /**
         * Always a single row; the row arguments below are ignored.
         */
        @Override
        public int getRowCount() {
            return 1;
        }

        
        @Override
        public int getColumnCount() {
            return headers.size();
        }

        
        @Override
        public String getColumnName(int columnIndex) {
            return headers.get(columnIndex);
        }

        
        /**
         * Every column reports String, so the default renderer and the combo editor deal in text.
         */
        @Override
        public Class getColumnClass(int columnIndex) {
            return String.class;
        }

        
        /**
         * Serves the caption cell, the slot values and the fixed PROC cell.
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            try {
                // The last column of a second half reads PROC whatever is stored there. An index
                // outside the data yields null instead of an exception.
                if (cpuSlot && columnIndex == headers.size() - 1) {
                    return "PROC";
                } else {
                    return data[columnIndex];
                }
            } catch (Exception e) {
                return null;
            }
        }

        
        /**
         * Runs when the combo editor commits a value and updates the save button before notifying
         * listeners.
         */
        @Override
        public void setValueAt(Object value, int row, int col) {
            try {
                // Choosing the value already stored does nothing: no event fires, so the edit
                // listener never runs for a no-op choice.
                if (!data[col].equals(value)) {
                    // The replaced value is kept before it is overwritten, so
                    // tableModelListenersMethod can see it and restoreValue can put it back.
                    old = data[col];
                    data[col] = value;
                    // Save availability is recomputed from the full table contents for users
                    // allowed to edit, using the same rule as for radio changes.
                    if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.HardwareConfig)) {
                        boolean rackEnabledChanged
                                = controller.isRackEnabledChanged(
                                      jrbnOnRack1.isSelected(),
                                      jrbnOnRack2.isSelected(),
                                      jrbnOnRack3.isSelected(),
                                      jrbnOnRack4.isSelected(),  
                                      jrbnOnRack5.isSelected(), 
                                      jrbnOnRack6.isSelected());

                        HardwareConfigLibraController.HardwareData hwData = createHardwareData();
                        boolean configChanged
                                = controller.isHardwareConfigChanged(hwData);
                        jbtnSave.setEnabled(rackEnabledChanged || configChanged);
                    }
                    // AbstractTableModel notifies its listeners synchronously, so the dialogs in
                    // tableModelListenersMethod open from inside this call, while the table is
                    // still editing.
                    fireTableCellUpdated(row, col);
                }
            } catch (Exception e) {
            }
        }

        
        /**
         * Decides whether the combo editor may open on a cell.
         */
        @Override
        public boolean isCellEditable(int row, int col) {
            // Column 0 is the caption cell.
            if (col == 0) {
                return false;
            }
            // Any cell whose text contains proc, in any letter case, cannot be edited, which
            // covers the processor slots set in updateRacks' fallback branch.
            if (data[col].toString().toLowerCase().contains("proc")) {
                return false;
            }
            // Column 8 of a second half is slot 16, which always reads PROC.
            if (cpuSlot) {
                if (col == 8) {
                    return false;
                }
            }
            // Otherwise the power state and the user level decide, through setIsEditable.
            return isEditable;
        }

        /**
         * Read by the edit listener right after the update event.
         */
        public Object getOldValue() {
            return old;
        }

        /**
         * Writes back without firing an event, so the edit listener is not triggered again and the
         * save state is not recomputed here.
         */
        public void restoreValue(int col) {
            data[col] = old;
        }

        /**
         * Returns columns 1 to the end with the caption dropped, so nine stored entries give eight
         * values. The last column comes back as stored, not as the PROC that getValueAt reports
         * for a second half.
         */
        public List<Object> getData() {
            return Arrays.asList(
                    Arrays.copyOfRange(data, 1, data.length));
        }
    }
}
