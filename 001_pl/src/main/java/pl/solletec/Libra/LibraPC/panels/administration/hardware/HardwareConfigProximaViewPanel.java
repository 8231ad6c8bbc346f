/*
 * Swing view for editing which cards sit in the slots of a set of racks. Each rack has a
 * front-panel drawing wrapped in a Stacker message overlay and two one-row tables of card names,
 * edited through combo boxes; updateRacks fills and shows rack 1 only.
 * HardwareConfigProximaController is created with this panel as its view and pushes data back
 * through the update callbacks. A committed edit goes from ComboBoxCellEditor into
 * HardwareConfigTableModel.setValueAt, then through a model listener into
 * tableModelListenersMethod, which records controller change operations, opens warnings and
 * wizards, and finally calls validateCards. Saving sends createHardwareData to the controller.
 */
package pl.solletec.Libra.LibraPC.panels.administration.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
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
import javax.swing.GroupLayout.Alignment;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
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
import pl.solletec.Libra.LibraPC.view.Stacker;

/**
 * Holds widgets for six racks, though only rack 1's panel is placed in the tab pane and the On/Off
 * strip and the second rack-1 table are hidden in the constructor. The state shared between
 * methods is the per-table HardwareConfigTableModel, whose single old value drives undo of a
 * cancelled change, and the two card-name lists that feed the combo editors.
 */
public class HardwareConfigProximaViewPanel extends javax.swing.JPanel implements IHardwareConfigViewPanel, HardwareConfigProximaController.IHardwareConfigView, IPTab {

    private static final long serialVersionUID = 1L;

    /**
     * Overlay texts fetched through I18UIManager, with a built-in fallback used when a key is
     * missing; updateLocale reloads them, but a stacker already showing a message keeps the string
     * it received from setMessage until it is set again.
     */
    private String NOCONNECTION = I18UIManager.getString("noconnection", "Brak połączenia z serwerem");
    private String NOTACTIVE = I18UIManager.getString("notactive", "Jednostka nieaktywna");
    /**
     * Text for the overload overlay used by updateRacksOverloadStatus; unlike the two fields above
     * it is a fixed literal, and updateLocale does not reload it.
     */
    private String OVERLOADED = "Jednostka przeciążona";

    /**
     * Listener for the first rack-1 table. It passes zero-based rack index 0 and inc=false, so
     * tableModelListenersMethod maps column c to slot index c-1: column 3 becomes slot index 2.
     */
    private TableModelListener jtblRack1_1Listener = new TableModelListener() {

        @Override
        public void tableChanged(TableModelEvent e) {

            // The UPDATE event comes from fireTableCellUpdated in
            // HardwareConfigTableModel.setValueAt; other event types are ignored.
            if (e.getType() == TableModelEvent.UPDATE) {
                tableModelListenersMethod(0, jtblRack1_1, false);
            }
        }
    };

    /**
     * Listener for the second rack-1 table. inc=true makes the slot index column+7, so column 1 is
     * slot index 8 and column 7 is slot index 14; column 8 shows PROC and cannot be edited.
     */
    private TableModelListener jtblRack1_2Listener = new TableModelListener() {

        @Override
        public void tableChanged(TableModelEvent e) {

            if (e.getType() == TableModelEvent.UPDATE) {
                tableModelListenersMethod(0, jtblRack1_2, true);
            }
        }
    };

    /**
     * Rack index 1, first table. While it keeps the default empty model from initComponents there
     * is no cell to edit, so getEditingColumn stays -1 and tableModelListenersMethod returns at
     * once.
     */
    private TableModelListener jtblRack2_1Listener = new TableModelListener() {

        @Override
        public void tableChanged(TableModelEvent e) {

            if (e.getType() == TableModelEvent.UPDATE) {
                tableModelListenersMethod(1, jtblRack2_1, false);
            }
        }
    };

    /**
     * Rack index 1, second table, with the same +7 column-to-slot offset as the rack-1 second
     * table.
     */
    private TableModelListener jtblRack2_2Listener = new TableModelListener() {

        @Override
        public void tableChanged(TableModelEvent e) {

            if (e.getType() == TableModelEvent.UPDATE) {
                tableModelListenersMethod(1, jtblRack2_2, true);
            }
        }
    };

    /**
     * Rack index 2, first table, using the column-1 offset.
     */
    private TableModelListener jtblRack3_1Listener = new TableModelListener() {

        @Override
        public void tableChanged(TableModelEvent e) {

            if (e.getType() == TableModelEvent.UPDATE) {
                tableModelListenersMethod(2, jtblRack3_1, false);
            }
        }
    };

    /**
     * Rack index 2, second table, using the column+7 offset.
     */
    private TableModelListener jtblRack3_2Listener = new TableModelListener() {

        @Override
        public void tableChanged(TableModelEvent e) {

            if (e.getType() == TableModelEvent.UPDATE) {
                tableModelListenersMethod(2, jtblRack3_2, true);
            }
        }
    };

    /**
     * Rack index 3, first table.
     */
    private TableModelListener jtblRack4_1Listener = new TableModelListener() {

        @Override
        public void tableChanged(TableModelEvent e) {

            if (e.getType() == TableModelEvent.UPDATE) {
                tableModelListenersMethod(3, jtblRack4_1, false);
            }
        }
    };

    /**
     * Rack index 3, second table.
     */
    private TableModelListener jtblRack4_2Listener = new TableModelListener() {

        @Override
        public void tableChanged(TableModelEvent e) {

            if (e.getType() == TableModelEvent.UPDATE) {
                tableModelListenersMethod(3, jtblRack4_2, true);
            }
        }
    };

    /**
     * Rack index 4, first table.
     */
    private TableModelListener jtblRack5_1Listener = new TableModelListener() {

        @Override
        public void tableChanged(TableModelEvent e) {

            if (e.getType() == TableModelEvent.UPDATE) {
                tableModelListenersMethod(4, jtblRack5_1, false);
            }
        }
    };

    /**
     * Rack index 4, second table.
     */
    private TableModelListener jtblRack5_2Listener = new TableModelListener() {

        @Override
        public void tableChanged(TableModelEvent e) {

            if (e.getType() == TableModelEvent.UPDATE) {
                tableModelListenersMethod(4, jtblRack5_2, true);
            }
        }
    };

    /**
     * Rack index 5, first table; this is the last rack index the controller is given.
     */
    private TableModelListener jtblRack6_1Listener = new TableModelListener() {

        @Override
        public void tableChanged(TableModelEvent e) {

            if (e.getType() == TableModelEvent.UPDATE) {
                tableModelListenersMethod(5, jtblRack6_1, false);
            }
        }
    };

    /**
     * Rack index 5, second table.
     */
    private TableModelListener jtblRack6_2Listener = new TableModelListener() {

        @Override
        public void tableChanged(TableModelEvent e) {

            if (e.getType() == TableModelEvent.UPDATE) {
                tableModelListenersMethod(5, jtblRack6_2, true);
            }
        }
    };

    /**
     * Created in the constructor with this view. Every rack query, change operation and save goes
     * through it, and updateView() checks it for null because it is unset before the constructor
     * assigns it.
     */
    private HardwareConfigProximaController controller;
    /**
     * Anonymous subclass built in the constructor. Its level overrides lock switching, saving and
     * table editing, and its isPanelEditable check decides whether edits recompute the save
     * button.
     */
    private final UserLevelController ulc;

    /**
     * Card names offered by the combo editors. Odd table columns hold odd 1-based slot numbers (1,
     * 3, ... 15) in both rack tables and use cardsListOdd; even columns use cardsListEven. Editors
     * copy a list when they are created, so list updates affect only editors built afterwards by
     * updateRacks.
     */
    private ArrayList<String> cardsListOdd = new ArrayList<String>();
    private ArrayList<String> cardsListEven = new ArrayList<String>();

    /**
     * Message overlays around the six front panels, created in initFrontPanel. connectionStatus,
     * updateVisibleRacks and updateRacksOverloadStatus use them to cover a panel with a text.
     */
    private Stacker stacker1;
    private Stacker stacker2;
    private Stacker stacker3;
    private Stacker stacker4;
    private Stacker stacker5;
    private Stacker stacker6;

    /**
     * Each buttonGroupN pairs jrbnOnRackN with jrbnOffRackN, so only one of the two can be
     * selected at a time.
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

    private javax.swing.JButton jbtnSave;

    private javax.swing.JLabel jlblHintFrontPanel1;

    private javax.swing.JLabel jlblHintFrontPanel2;

    private javax.swing.JLabel jlblHintFrontPanel3;

    private javax.swing.JLabel jlblHintFrontPanel4;

    private javax.swing.JLabel jlblHintFrontPanel5;

    private javax.swing.JLabel jlblHintFrontPanel6;

    private javax.swing.JLabel jlblRack1;

    private javax.swing.JLabel jlblRack2;

    private javax.swing.JLabel jlblRack3;

    private javax.swing.JLabel jlblRack4;

    private javax.swing.JLabel jlblRack5;

    private javax.swing.JLabel jlblRack6;

    private javax.swing.JPanel jpnlControl;
    private javax.swing.JPanel jpnlControlLabels;
    private javax.swing.JPanel jpnlControlProp;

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
     * First rack-1 table: column 0 is a label cell and columns 1-7 hold slot indices 0-6.
     * createHardwareData reads only this table when saving.
     */
    private javax.swing.JTable jtblRack1_1;

    /**
     * Second rack-1 table: columns 1-8 hold slot indices 8-15, and the last column is shown as
     * PROC. Its scroll pane is hidden in the constructor, but validateCards still reads its data.
     */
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
     * initComponents leaves this empty; updateRacks removes every tab and adds the rack-1 panel as
     * tab 0. updateLocale and updateRacksOverloadStatus address tabs by index.
     */
    private javax.swing.JTabbedPane jtbpRacks;

    /**
     * Front-panel drawing for rack 1. initFrontPanel wraps it in stacker1 and, when connected,
     * attaches the hint and double-click listener for rack index 0.
     */
    private PbxProximaFrontPanel pbxFrontPanel1;

    private PbxProximaFrontPanel pbxFrontPanel2;

    private PbxProximaFrontPanel pbxFrontPanel3;

    private PbxProximaFrontPanel pbxFrontPanel4;

    private PbxProximaFrontPanel pbxFrontPanel5;

    private PbxProximaFrontPanel pbxFrontPanel6;

    /**
     * Entry point for locale changes. It delegates to updateLocale, so the same preconditions
     * apply.
     */
    public void localeChanged() {

        this.updateLocale();
    }

    /**
     * Reloads the visible texts from I18UIManager. updateRacks must have run first: with no tab,
     * setTitleAt(0) throws, and the default model of jtblRack1_1 has no column 0 whose header
     * could be renamed.
     */
    private void updateLocale() {

        jbtnSave.setText(I18UIManager.getString("jbtnSave.text", "Zapisz zmiany"));

        // Tab 0 is retitled by getPbxType; any other type leaves the title set by updateRacks.
        switch (LibraPC.getController().getPbxType()) {

            case PROXIMA_PLUS: {
                jtbpRacks.setTitleAt(0, "ProximaPlus");
                break;
            }
            case PROXIMA: {
                jtbpRacks.setTitleAt(0, "Proxima");

                break;
            }
        }

        // jpnlRack1Slots
        ((TitledBorder) jpnlRack1Slots.getBorder()).setTitle(
                I18UIManager.getString("jpnlRack1Slots.title", "Obsada logiczna"));
        // jpnlRack1Front
        ((TitledBorder) jpnlRack1Front.getBorder()).setTitle(
                I18UIManager.getString("jpnlRack1Front.title", "Obsada fizyczna"));
        // jtblRack1_1 header
        jtblRack1_1.getTableHeader().getColumnModel().getColumn(0).setHeaderValue(
                I18UIManager.getString("jtblRack1_1.title", "Sloty 1-7"));
        // jtblRack1_2 header
        jtblRack1_2.getTableHeader().getColumnModel().getColumn(0).setHeaderValue(
                I18UIManager.getString("jtblRack1_2.title", "Sloty 9-16"));
        // redraw table headers
        jtblRack1_1.getTableHeader().resizeAndRepaint();
        jtblRack1_2.getTableHeader().resizeAndRepaint();

        // The new texts are used by later setMessage calls; overlays already showing keep their
        // old text.
        NOCONNECTION = I18UIManager.getString("noconnection", "Brak połączenia z serwerem");
        NOTACTIVE = I18UIManager.getString("notactive", "Jednostka nieaktywna");

        // Each label's current text is the fallback, so a missing key leaves that label unchanged.
        jLabel1.setText(I18UIManager.getString("jLabel1", jLabel1.getText()));
        jLabel5.setText(I18UIManager.getString("jLabel5", jLabel5.getText()));
        jLabel7.setText(I18UIManager.getString("jLabel7", jLabel7.getText()));

        // Reinstalls this panel's own look-and-feel delegate; JComponent.updateUI does not walk
        // the child components.
        updateUI();
    }

    /**
     * Keeps at least one rack switched on. For each rack whose On button is selected, its Off
     * button is disabled when all five other racks are off and enabled otherwise; racks already
     * off are left alone. Example: with only rack 3 on, jrbnOffRack3 is disabled; after rack 5 is
     * switched on, the next call enables it again.
     */
    private void updateRackRadioButtonsEnabledState() {

        if (jrbnOnRack1.isSelected()) {

            if (jrbnOffRack2.isSelected() && jrbnOffRack3.isSelected() && jrbnOffRack4.isSelected()
                    && jrbnOffRack5.isSelected() && jrbnOffRack6.isSelected()) {

                jrbnOffRack1.setEnabled(false);

            } else {

                jrbnOffRack1.setEnabled(true);
            }
        }

        if (jrbnOnRack2.isSelected()) {

            if (jrbnOffRack1.isSelected() && jrbnOffRack3.isSelected() && jrbnOffRack4.isSelected()
                    && jrbnOffRack5.isSelected() && jrbnOffRack6.isSelected()) {

                jrbnOffRack2.setEnabled(false);

            } else {

                jrbnOffRack2.setEnabled(true);
            }
        }

        if (jrbnOnRack3.isSelected()) {

            if (jrbnOffRack1.isSelected() && jrbnOffRack2.isSelected() && jrbnOffRack4.isSelected()
                    && jrbnOffRack5.isSelected() && jrbnOffRack6.isSelected()) {

                jrbnOffRack3.setEnabled(false);

            } else {

                jrbnOffRack3.setEnabled(true);
            }
        }

        if (jrbnOnRack4.isSelected()) {

            if (jrbnOffRack1.isSelected() && jrbnOffRack2.isSelected() && jrbnOffRack3.isSelected()
                    && jrbnOffRack5.isSelected() && jrbnOffRack6.isSelected()) {

                jrbnOffRack4.setEnabled(false);

            } else {

                jrbnOffRack4.setEnabled(true);
            }
        }

        if (jrbnOnRack5.isSelected()) {

            if (jrbnOffRack1.isSelected() && jrbnOffRack2.isSelected() && jrbnOffRack3.isSelected()
                    && jrbnOffRack4.isSelected() && jrbnOffRack6.isSelected()) {

                jrbnOffRack5.setEnabled(false);

            } else {

                jrbnOffRack5.setEnabled(true);
            }
        }

        if (jrbnOnRack6.isSelected()) {

            if (jrbnOffRack1.isSelected() && jrbnOffRack2.isSelected() && jrbnOffRack3.isSelected()
                    && jrbnOffRack4.isSelected() && jrbnOffRack5.isSelected()) {

                jrbnOffRack6.setEnabled(false);

            } else {

                jrbnOffRack6.setEnabled(true);
            }
        }
    }

    /**
     * Sends all six racks, each as the card names of both of its tables concatenated (label column
     * dropped), to the controller. Only a non-empty returned message is shown, as an error. The
     * racks' tables 2-6 keep the initial empty JTable models unless updateRacks fills them, and a
     * table without a HardwareConfigTableModel contributes no entries.
     */
    private void validateCards() {

        // Rack 1 is cast directly because updateRacks always gives its tables
        // HardwareConfigTableModel. Each getData call yields 8 values, so the list holds 16
        // entries in slot order: data[1..8] of the first table start as racks[0][0..7], and those
        // of the second as racks[0][8..15]. The last entry is the stored value, not the PROC shown
        // on screen.
        List<Object> list_rack1 = new ArrayList<Object>();
        list_rack1.addAll(((HardwareConfigTableModel) jtblRack1_1.getModel()).getData());
        list_rack1.addAll(((HardwareConfigTableModel) jtblRack1_2.getModel()).getData());

        List<Object> list_rack2 = new ArrayList<Object>();
        // Racks 2-6 go through getRackTableData, which turns a default model into an empty list
        // instead of failing a cast.
        list_rack2.addAll(getRackTableData(jtblRack2_1));
        list_rack2.addAll(getRackTableData(jtblRack2_2));

        List<Object> list_rack3 = new ArrayList<Object>();
        list_rack3.addAll(getRackTableData(jtblRack3_1));
        list_rack3.addAll(getRackTableData(jtblRack3_2));

        List<Object> list_rack4 = new ArrayList<Object>();
        list_rack4.addAll(getRackTableData(jtblRack4_1));
        list_rack4.addAll(getRackTableData(jtblRack4_2));

        List<Object> list_rack5 = new ArrayList<Object>();
        list_rack5.addAll(getRackTableData(jtblRack5_1));
        list_rack5.addAll(getRackTableData(jtblRack5_2));

        List<Object> list_rack6 = new ArrayList<Object>();
        list_rack6.addAll(getRackTableData(jtblRack6_1));
        list_rack6.addAll(getRackTableData(jtblRack6_2));

        // The controller checks the six lists together and returns a message text; null or empty
        // means there is nothing to report.
        String rVal = controller.validateCardsRequest(
                list_rack1,
                list_rack2,
                list_rack3,
                list_rack4,
                list_rack5,
                list_rack6);

        if ((rVal != null) && (rVal.length() > 0)) {

            InternalDialog.showError(rVal);
        }
    }

    /**
     * Returns the model's row without column 0 for a HardwareConfigTableModel, and a new empty
     * list for any other model, so callers can addAll it without a type check.
     */
    private List<Object> getRackTableData(JTable table) {

        TableModel model = table.getModel();

        if (model instanceof HardwareConfigTableModel) {
            return ((HardwareConfigTableModel) model).getData();
        }

        return new ArrayList<Object>();
    }

    /**
     * Sets the editable flag only on HardwareConfigTableModel tables; tables with the default
     * model are skipped rather than cast.
     */
    private void setRackTableEditable(JTable table, boolean editable) {

        if (table.getModel() instanceof HardwareConfigTableModel) {
            ((HardwareConfigTableModel) table.getModel()).setIsEditable(editable);
        }
    }

    /**
     * Delegates to ulc. This panel's lock for each user level is defined by the level1_User1 and
     * level2_User2 overrides in the constructor.
     */
    public void hideLevelImposedComponents() {

        ulc.hideLevelImposedComponents();
    }

    /**
     * Builds the save data from jtblRack1_1 alone. The array is sized by its column count, 8, and
     * columns 1-7 fill indices 0-6 with trimmed card names, leaving index 7 null. A null cell
     * value would throw NullPointerException at toString. Saving and the change checks in
     * setValueAt and jrbnRacksItemStateChanged all use this.
     */
    private HardwareConfigProximaController.HardwareData createHardwareData() {

        HardwareConfigProximaController.HardwareData hwData = new HardwareConfigProximaController.HardwareData(1);

        TableModel model1_1 = jtblRack1_1.getModel();

        hwData.racks[0] = new String[model1_1.getColumnCount()];
        for (int i = 1; i < model1_1.getColumnCount(); i++) {

            hwData.racks[0][i - 1] = model1_1.getValueAt(0, i).toString().trim();

            System.out.println("hwData.racks[0][i - 1]=" + hwData.racks[0][i - 1]);
        }

        return hwData;
    }

    /**
     * Controller-facing accessor; it builds a fresh snapshot from the table on every call.
     */
    @Override
    public HardwareConfigProximaController.HardwareData getHardwareData() {

        return createHardwareData();
    }

    /**
     * Covers the racks beyond visibleCount with the NOTACTIVE overlay. The cases fall through, so
     * each case also runs all later ones: 3 covers stackers 4, 5 and 6, and 1 covers stackers 2-6.
     * A count of 6, 0 or below matches no case and changes nothing, and no overlay is hidden here.
     */
    @Override
    public void updateVisibleRacks(int visibleCount) {

        switch (visibleCount) {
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
        }
    }

    /**
     * Marks each rack from the list. true paints tab i red, its content panel light red and the
     * stacker red, and shows the OVERLOADED overlay. Index i addresses both the tab pane and the
     * stacker array, so the list must not be longer than the current tab count (1 after
     * updateRacks), or an IndexOutOfBoundsException follows.
     */
    @Override
    public void updateRacksOverloadStatus(ArrayList<Boolean> overloadedList) {

        Stacker[] stackers = new Stacker[]{stacker1, stacker2, stacker3, stacker4, stacker5, stacker6};

        for (int i = 0; i < overloadedList.size(); i++) {

            if (overloadedList.get(i)) {

                jtbpRacks.setBackgroundAt(i, Color.RED);
                // The tab header uses Color.RED and its content panel the lighter 250,125,125;
                // stackers[i] is the overlay of rack i+1.
                jtbpRacks.getComponentAt(i).setBackground(new java.awt.Color(250, 125, 125));

                stackers[i].setBackground(Color.red);
                stackers[i].setMessage(OVERLOADED);
                stackers[i].showMessageLayer();

            } else {

                // false resets the three backgrounds to null so they inherit again; an OVERLOADED
                // overlay shown earlier stays until something hides it.
                jtbpRacks.setBackgroundAt(i, null);
                jtbpRacks.getComponentAt(i).setBackground(null);
                stackers[i].setBackground(null);
            }
        }
    }

    /**
     * Creates new form HardwareConfigProximaViewPanel
     */
    public HardwareConfigProximaViewPanel() {

        super();

        // Builds all widgets first, because the user-level hooks, initFrontPanel and the
        // controller callbacks all touch them.
        initComponents();

        // The On/Off control strip and the second rack-1 table stay hidden, yet their state still
        // feeds updateRackRadioButtonsEnabledState, the save-button checks and validateCards.
        jpnlControl.setVisible(false);
        jScrollPane4.setVisible(false);

        // User-level hooks. Level 1 disables all switching, saving and table editing; level 2
        // applies the same lock only when HardwareConfig is not editable for the user.
        ulc = new UserLevelController() {

            @Override
            protected void level1_User1() {

                // updateRackRadioButtonsEnabledState can enable Off buttons again, so this lock on
                // them holds only if it runs after that method.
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

                // The rack 1 casts assume updateRacks has already replaced its default JTable
                // models. A table still holding its default model would throw ClassCastException here.
                HardwareConfigTableModel tableModel = (HardwareConfigTableModel) (jtblRack1_1.getModel());
                tableModel.setIsEditable(false);
                tableModel = (HardwareConfigTableModel) (jtblRack1_2.getModel());
                tableModel.setIsEditable(false);

                // Racks 2-6 go through setRackTableEditable, which skips tables that have no
                // HardwareConfigTableModel.
                setRackTableEditable(jtblRack2_1, false);
                setRackTableEditable(jtblRack2_2, false);

                setRackTableEditable(jtblRack3_1, false);
                setRackTableEditable(jtblRack3_2, false);

                setRackTableEditable(jtblRack4_1, false);
                setRackTableEditable(jtblRack4_2, false);

                setRackTableEditable(jtblRack5_1, false);
                setRackTableEditable(jtblRack5_2, false);

                setRackTableEditable(jtblRack6_1, false);
                setRackTableEditable(jtblRack6_2, false);
            }

            @Override
            protected void level2_User2() {

                // The same isPanelEditable check decides whether setValueAt and
                // jrbnRacksItemStateChanged recompute the save button.
                if (!isPanelEditable(UserLevelController.RestrictedPanel.HardwareConfig)) {

                    level1_User1();
                }
            }
        };

        // The controller must exist before initFrontPanel, which asks it about the connection and
        // hands it to the front-panel listeners.
        controller = new HardwareConfigProximaController(this);

        // initFrontPanel creates the stackers that connectionStatus, updateVisibleRacks and
        // updateRacksOverloadStatus dereference, so it runs before the controller is asked to push
        // the view.
        initFrontPanel();
        // Asks the controller to fill the view. The following updateLocale needs updateRacks to
        // have added tab 0 and the rack-1 columns by this point.
        controller.updateViewRequest();

        updateLocale();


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

        // Sets the initial enabled state of the Off buttons from the starting radio selection.
        updateRackRadioButtonsEnabledState();
    }

    /**
     * Turns a committed slot edit into controller change operations. The slot index is col+7 when
     * inc is true and col-1 otherwise. After the optional VoIP-neighbour warnings, the choice
     * depends on what the slot held before: the same card gives NOTHING, the same type with more
     * ports gives EXTEND_CARD, and other changes need confirmation. An empty slot only opens a
     * wizard. Each edit that passes the first check ends in validateCards.
     */
    private void tableModelListenersMethod(final int RACK_NUM, JTable table, boolean inc) {

        // These are view indices. They equal model indices because column reordering is disabled
        // in initComponents. JTable stores the edited value before removing its editor, so during
        // this callback they still name the edited cell.
        int col = table.getEditingColumn();
        int row = table.getEditingRow();

        // A setValueAt call made outside an edit reports column -1 and is skipped, as is any row
        // other than 0.
        if ((col >= 0) && (row == 0)) {

            // setValueAt sets old just before it fires this event, so old holds the card being
            // replaced; it is null only while the model has never stored a change.
            Object obj = ((HardwareConfigTableModel) table.getModel()).getOldValue();

            if (obj != null) {

                final Object newCard = table.getModel().getValueAt(row, col);

                // ostrzeżenie, gdy slot za kartą VoIP jest obsadzony
                int rackSlotIdx = (inc ? col + 7 : col - 1);
                // A VoIP card was chosen: warn when the next column of the same table holds
                // anything other than "---". The rackSlotIdx < 13 limit allows slot indices 0-12,
                // which are first-table columns 1-7 and second-table columns 1-5, so col+1 never
                // reaches the PROC column 8. For first-table column 7, col+1 is 8, which reads
                // that model's ninth stored value.
                if (controller.isVoipCardRequest(newCard.toString())) {

                    // The next slot, at col + 1 of the same table, should stay empty.
                    if ((rackSlotIdx < 13)
                            && (!table.getModel().getValueAt(row, col + 1).toString().equalsIgnoreCase("---"))) {

                        InternalDialog.showWarning(I18UIManager.getString(
                                "CARD_AFTER_VOIP_WARNING",
                                "Slot za kartą VoIP powinien zostać nieobsadzony."));
                    }
                } else if ((rackSlotIdx > 0) && (rackSlotIdx < 15) && ((rackSlotIdx & 1) != 0)) {

                    // A non-VoIP card in an odd slot index from 1 to 13 (for example slot index 3,
                    // first-table column 4): warn when the card just to its left is a VoIP card.
                    // Choosing "---" never warns. Here col-1 is at least 1, so the label column is
                    // never read.
                    if (!newCard.toString().equalsIgnoreCase("---")) {

                        if (controller.isVoipCardRequest(table.getModel().getValueAt(row, col - 1).toString())) {

                            InternalDialog.showWarning(I18UIManager.getString(
                                    "CARD_AFTER_VOIP_WARNING",
                                    "Slot za kartą VoIP powinien zostać nieobsadzony."));
                        }
                    }
                }


                // The controller, not the table, is asked whether the slot was occupied before
                // this edit.
                if (!controller.isEmptySlotRequest(RACK_NUM, (inc ? col + 7 : col - 1))) {

                    // Choosing the card the controller already holds for this slot records NOTHING
                    // for it.
                    if (controller.isSameCardRequest(RACK_NUM, (inc ? col + 7 : col - 1), newCard.toString())) {

                        controller.setChangeOperationRequest(
                                RACK_NUM,
                                (inc ? col + 7 : col - 1),
                                HardwareChangeModel.OPERATION.NOTHING);

                    } else {

                        // Same card type but a different card. More ports means the card is
                        // extended; otherwise one of the removal confirmations below follows.
                        if (controller.isSameTypeRequest(RACK_NUM, (inc ? col + 7 : col - 1), newCard.toString())) {

                            if (controller.hasMorePortsRequest(RACK_NUM, (inc ? col + 7 : col - 1), newCard.toString())) {

                                controller.setChangeOperationRequest(
                                        RACK_NUM,
                                        (inc ? col + 7 : col - 1),
                                        HardwareChangeModel.OPERATION.EXTEND_CARD);

                                // For an extension card the subscriber wizard asks for a start
                                // number. EXTEND_CARD is already recorded, so cancelling the
                                // wizard keeps the extension without a number.
                                if (controller.isExtensionCardRequest(RACK_NUM, (inc ? col + 7 : col - 1))) {

                                    SubscribersCreationContentPanel modal = new SubscribersCreationContentPanel();

                                    // The ModalResult decides whether the wizard's number is read;
                                    // any result other than OK leaves the start number unset.
                                    if (InternalDialog.showModal(
                                            LibraPC.mainPanel.getRootPane().getContentPane(),
                                            modal,
                                            true,
                                            I18UIManager.getString("wizard", "Kreator")) == InternalDialog.ModalResult.OK) {

                                        controller.setExtensionCardStartNumber(
                                                RACK_NUM,
                                                (inc ? col + 7 : col - 1),
                                                modal.getNumber());
                                    }

                                } else if (controller.isDsysCardRequest(RACK_NUM, (inc ? col + 7 : col - 1))) {

                                    // For a dsys card, the consoles wizard is seeded with
                                    // controller data for this rack, slot and new card, plus the
                                    // extension locations. OK stores the consoles first and then
                                    // the start number.
                                    SubscribersConsolesCreationContentPanel modal = new SubscribersConsolesCreationContentPanel(
                                            controller.createConsolesDataRequest(
                                            RACK_NUM,
                                            (inc ? col + 7 : col - 1),
                                            newCard.toString()),
                                            controller.getExtLocationsRequest());

                                    if (InternalDialog.showModal(
                                            LibraPC.mainPanel.getRootPane().getContentPane(),
                                            modal,
                                            true,
                                            I18UIManager.getString("wizard", "Kreator")) == InternalDialog.ModalResult.OK) {

                                        controller.setConsoleRequest(
                                                RACK_NUM,
                                                (inc ? col + 7 : col - 1),
                                                modal.getConsolesData());

                                        controller.setExtensionCardStartNumber(
                                                RACK_NUM,
                                                (inc ? col + 7 : col - 1),
                                                modal.getNumber());
                                    }
                                }

                            } else {

                                // Same type without more ports, on an extension slot: the user
                                // chooses between removing subscribers (REMOVE_EXTENSION) and
                                // removing the location (REMOVE_LOCATION).
                                if (controller.isExtensionCardRequest(RACK_NUM, (inc ? col + 7 : col - 1))) {

                                    JRadioButton jrdb1 = new JRadioButton(I18UIManager.getString(
                                            "extensioncard.remove.item1",
                                            "Usunąć abonentów"),
                                            true);

                                    JRadioButton jrdb2 = new JRadioButton(I18UIManager.getString(
                                            "extensioncard.remove.item2",
                                            "Usunąć lokalizację"),
                                            false);

                                    // The group makes the two options exclusive. jrdb1 starts
                                    // selected, so OK without touching them means
                                    // REMOVE_EXTENSION.
                                    ButtonGroup buttons = new ButtonGroup();

                                    buttons.add(jrdb2);
                                    buttons.add(jrdb1);

                                    Object[] message = new Object[]{jrdb1, jrdb2};

                                    // The radio buttons are passed as the message array, so
                                    // JOptionPane shows them one under the other in the internal
                                    // dialog.
                                    int ans = JOptionPane.showInternalConfirmDialog(
                                            getRootPane().getContentPane(),
                                            message,
                                            I18UIManager.getString("extensioncard.remove.title", "Obsada"),
                                            JOptionPane.OK_CANCEL_OPTION);

                                    // Cancel, or closing the dialog, puts the previous card back
                                    // with restoreValue. That method writes data directly and
                                    // fires no event, so this method is not entered again.
                                    if (ans == JOptionPane.OK_OPTION) {

                                        if (jrdb1.isSelected()) {

                                            controller.setChangeOperationRequest(
                                                    RACK_NUM,
                                                    (inc ? col + 7 : col - 1),
                                                    HardwareChangeModel.OPERATION.REMOVE_EXTENSION);

                                        } else {

                                            controller.setChangeOperationRequest(
                                                    RACK_NUM,
                                                    (inc ? col + 7 : col - 1),
                                                    HardwareChangeModel.OPERATION.REMOVE_LOCATION);
                                        }

                                    } else {

                                        ((HardwareConfigTableModel) table.getModel()).restoreValue(col);
                                    }
                                } else if (controller.isDsysCardRequest(RACK_NUM, (inc ? col + 7 : col - 1))) {

                                    // Same flow for a dsys slot. Its options use the dsyscard
                                    // keys, while the title reuses the extensioncard key.
                                    JRadioButton jrdb1 = new JRadioButton(I18UIManager.getString(
                                            "dsyscard.remove.item1",
                                            "Usunąć abonentów / konsole"),
                                            true);

                                    JRadioButton jrdb2 = new JRadioButton(I18UIManager.getString(
                                            "dsyscard.remove.item2",
                                            "Usunąć lokalizację"),
                                            false);

                                    ButtonGroup buttons = new ButtonGroup();

                                    buttons.add(jrdb2);
                                    buttons.add(jrdb1);

                                    Object[] message = new Object[]{jrdb1, jrdb2};

                                    int ans = JOptionPane.showInternalConfirmDialog(
                                            getRootPane().getContentPane(),
                                            message,
                                            I18UIManager.getString("extensioncard.remove.title", "Obsada"),
                                            JOptionPane.OK_CANCEL_OPTION);

                                    if (ans == JOptionPane.OK_OPTION) {

                                        if (jrdb1.isSelected()) {

                                            controller.setChangeOperationRequest(
                                                    RACK_NUM,
                                                    (inc ? col + 7 : col - 1),
                                                    HardwareChangeModel.OPERATION.REMOVE_EXTENSION);

                                        } else {

                                            controller.setChangeOperationRequest(
                                                    RACK_NUM,
                                                    (inc ? col + 7 : col - 1),
                                                    HardwareChangeModel.OPERATION.REMOVE_LOCATION);
                                        }

                                    } else {

                                        ((HardwareConfigTableModel) table.getModel()).restoreValue(col);
                                    }

                                } else {

                                    // Any other occupied slot of the same type gets an OK/Cancel
                                    // question. OK records REMOVE_CARD, and Cancel restores the
                                    // old card.
                                    int ans = JOptionPane.showInternalConfirmDialog(
                                            getRootPane().getContentPane(),
                                            I18UIManager.getString(
                                            "extensioncard.remove.change",
                                            "Czy na pewno chcesz zmienić kartę?"),
                                            I18UIManager.getString("extensioncard.remove.title", "Obsada"),
                                            JOptionPane.OK_CANCEL_OPTION);

                                    if (ans == JOptionPane.OK_OPTION) {

                                        controller.setChangeOperationRequest(
                                                RACK_NUM,
                                                (inc ? col + 7 : col - 1),
                                                HardwareChangeModel.OPERATION.REMOVE_CARD);

                                    } else {

                                        ((HardwareConfigTableModel) table.getModel()).restoreValue(col);
                                    }
                                }
                            }

                        } else {

                            // A different card type replacing an extension card. After the removal
                            // choice, the wizard for the new card runs, chosen from the new card's
                            // name.
                            if (controller.isExtensionCardRequest(RACK_NUM, (inc ? col + 7 : col - 1))) {

                                JRadioButton jrdb1 = new JRadioButton(I18UIManager.getString(
                                        "extensioncard.remove.item1",
                                        "Usunąć abonentów"),
                                        true);

                                JRadioButton jrdb2 = new JRadioButton(I18UIManager.getString(
                                        "extensioncard.remove.item2",
                                        "Usunąć lokalizację"),
                                        false);

                                ButtonGroup buttons = new ButtonGroup();

                                buttons.add(jrdb2);
                                buttons.add(jrdb1);

                                Object[] message = new Object[]{jrdb1, jrdb2};

                                int ans = JOptionPane.showInternalConfirmDialog(
                                        getRootPane().getContentPane(),
                                        message,
                                        I18UIManager.getString("extensioncard.remove.title", "Obsada"),
                                        JOptionPane.OK_CANCEL_OPTION);

                                if (ans == JOptionPane.OK_OPTION) {

                                    if (jrdb1.isSelected()) {

                                        controller.setChangeOperationRequest(
                                                RACK_NUM,
                                                (inc ? col + 7 : col - 1),
                                                HardwareChangeModel.OPERATION.REMOVE_EXTENSION);

                                    } else {

                                        controller.setChangeOperationRequest(
                                                RACK_NUM,
                                                (inc ? col + 7 : col - 1),
                                                HardwareChangeModel.OPERATION.REMOVE_LOCATION);
                                    }

                                    // The String overload classifies the new card, whereas the
                                    // (rack, slot) overload used above classifies what the slot
                                    // held.
                                    if (controller.isExtensionCardRequest(newCard.toString())) {

                                        SubscribersCreationContentPanel modal = new SubscribersCreationContentPanel();

                                        if (InternalDialog.showModal(
                                                LibraPC.mainPanel.getRootPane().getContentPane(),
                                                modal,
                                                true,
                                                I18UIManager.getString("wizard", "Kreator")) == InternalDialog.ModalResult.OK) {

                                            controller.setExtensionCardStartNumber(
                                                    RACK_NUM,
                                                    (inc ? col + 7 : col - 1),
                                                    modal.getNumber());
                                        }

                                    } else if (controller.isDsysCardRequest(newCard.toString())) {

                                        SubscribersConsolesCreationContentPanel modal = new SubscribersConsolesCreationContentPanel(
                                                controller.createConsolesDataRequest(
                                                RACK_NUM,
                                                (inc ? col + 7 : col - 1),
                                                newCard.toString()),
                                                controller.getExtLocationsRequest());

                                        if (InternalDialog.showModal(
                                                LibraPC.mainPanel.getRootPane().getContentPane(),
                                                modal,
                                                true,
                                                I18UIManager.getString("wizard", "Kreator")) == InternalDialog.ModalResult.OK) {

                                            controller.setConsoleRequest(
                                                    RACK_NUM,
                                                    (inc ? col + 7 : col - 1),
                                                    modal.getConsolesData());

                                            controller.setExtensionCardStartNumber(
                                                    RACK_NUM,
                                                    (inc ? col + 7 : col - 1),
                                                    modal.getNumber());
                                        }
                                    }

                                } else {

                                    ((HardwareConfigTableModel) table.getModel()).restoreValue(col);
                                }

                            } else if (controller.isDsysCardRequest(RACK_NUM, (inc ? col + 7 : col - 1))) {

                                // A different card type replacing a dsys card: the same removal
                                // choice, then the wizard matching the new card.
                                JRadioButton jrdb1 = new JRadioButton(I18UIManager.getString(
                                        "dsyscard.remove.item1",
                                        "Usunąć abonentów / konsole"),
                                        true);

                                JRadioButton jrdb2 = new JRadioButton(I18UIManager.getString(
                                        "dsyscard.remove.item2",
                                        "Usunąć lokalizację"),
                                        false);

                                ButtonGroup buttons = new ButtonGroup();

                                buttons.add(jrdb2);
                                buttons.add(jrdb1);

                                Object[] message = new Object[]{jrdb1, jrdb2};

                                int ans = JOptionPane.showInternalConfirmDialog(
                                        getRootPane().getContentPane(),
                                        message,
                                        I18UIManager.getString("extensioncard.remove.title", "Obsada"),
                                        JOptionPane.OK_CANCEL_OPTION);

                                if (ans == JOptionPane.OK_OPTION) {

                                    if (jrdb1.isSelected()) {

                                        controller.setChangeOperationRequest(
                                                RACK_NUM,
                                                (inc ? col + 7 : col - 1),
                                                HardwareChangeModel.OPERATION.REMOVE_EXTENSION);

                                    } else {

                                        controller.setChangeOperationRequest(
                                                RACK_NUM,
                                                (inc ? col + 7 : col - 1),
                                                HardwareChangeModel.OPERATION.REMOVE_LOCATION);
                                    }

                                    // The wizard follows the new card's type, exactly as in the
                                    // extension branch above.
                                    if (controller.isExtensionCardRequest(newCard.toString())) {

                                        SubscribersCreationContentPanel modal = new SubscribersCreationContentPanel();

                                        if (InternalDialog.showModal(
                                                LibraPC.mainPanel.getRootPane().getContentPane(),
                                                modal,
                                                true,
                                                I18UIManager.getString("wizard", "Kreator")) == InternalDialog.ModalResult.OK) {

                                            controller.setExtensionCardStartNumber(
                                                    RACK_NUM,
                                                    (inc ? col + 7 : col - 1),
                                                    modal.getNumber());
                                        }

                                    } else if (controller.isDsysCardRequest(newCard.toString())) {

                                        SubscribersConsolesCreationContentPanel modal = new SubscribersConsolesCreationContentPanel(
                                                controller.createConsolesDataRequest(
                                                RACK_NUM,
                                                (inc ? col + 7 : col - 1),
                                                newCard.toString()),
                                                controller.getExtLocationsRequest());

                                        if (InternalDialog.showModal(
                                                LibraPC.mainPanel.getRootPane().getContentPane(),
                                                modal,
                                                true,
                                                I18UIManager.getString("wizard", "Kreator")) == InternalDialog.ModalResult.OK) {

                                            controller.setConsoleRequest(
                                                    RACK_NUM,
                                                    (inc ? col + 7 : col - 1),
                                                    modal.getConsolesData());

                                            controller.setExtensionCardStartNumber(
                                                    RACK_NUM,
                                                    (inc ? col + 7 : col - 1),
                                                    modal.getNumber());
                                        }
                                    }

                                } else {

                                    ((HardwareConfigTableModel) table.getModel()).restoreValue(col);
                                }


                            } else {

                                // The old card is neither an extension nor a dsys card. A VoIP
                                // card gets the stronger warning only when the controller reports
                                // it as used.
                                if (controller.isVoipCardRequest(RACK_NUM, (inc ? col + 7 : col - 1))) {

                                    if (controller.isVoipCardUsed(RACK_NUM, (inc ? col + 7 : col - 1))) {

                                        int ans = JOptionPane.showInternalConfirmDialog(
                                                getRootPane().getContentPane(),
                                                I18UIManager.getString(
                                                "extensioncard.remove_voip",
                                                "Karta jest używana przez stos VoIP.\n\nCzy na pewno chcesz zmienić kartę?"),
                                                I18UIManager.getString("extensioncard.remove.title", "Obsada"),
                                                JOptionPane.OK_CANCEL_OPTION);

                                        if (ans == JOptionPane.OK_OPTION) {
                                            // REMOVE_CARD is recorded before the wizard, so
                                            // cancelling the wizard still keeps the removal.
                                            controller.setChangeOperationRequest(
                                                    RACK_NUM,
                                                    (inc ? col + 7 : col - 1),
                                                    HardwareChangeModel.OPERATION.REMOVE_CARD);

                                            if (controller.isExtensionCardRequest(newCard.toString())) {

                                                SubscribersCreationContentPanel modal = new SubscribersCreationContentPanel();

                                                if (InternalDialog.showModal(
                                                        LibraPC.mainPanel.getRootPane().getContentPane(),
                                                        modal,
                                                        true,
                                                        I18UIManager.getString("wizard", "Kreator")) == InternalDialog.ModalResult.OK) {

                                                    controller.setExtensionCardStartNumber(
                                                            RACK_NUM,
                                                            (inc ? col + 7 : col - 1),
                                                            modal.getNumber());
                                                }

                                            } else if (controller.isDsysCardRequest(newCard.toString())) {

                                                SubscribersConsolesCreationContentPanel modal = new SubscribersConsolesCreationContentPanel(
                                                        controller.createConsolesDataRequest(
                                                        RACK_NUM,
                                                        (inc ? col + 7 : col - 1),
                                                        newCard.toString()),
                                                        controller.getExtLocationsRequest());

                                                if (InternalDialog.showModal(
                                                        LibraPC.mainPanel.getRootPane().getContentPane(),
                                                        modal,
                                                        true,
                                                        I18UIManager.getString("wizard", "Kreator")) == InternalDialog.ModalResult.OK) {

                                                    controller.setConsoleRequest(
                                                            RACK_NUM,
                                                            (inc ? col + 7 : col - 1),
                                                            modal.getConsolesData());

                                                    controller.setExtensionCardStartNumber(
                                                            RACK_NUM,
                                                            (inc ? col + 7 : col - 1),
                                                            modal.getNumber());
                                                }
                                            }

                                        } else {

                                            ((HardwareConfigTableModel) table.getModel()).restoreValue(col);
                                        }
                                    } else {

                                        // An unused VoIP card gets the generic change
                                        // confirmation, followed by the same wizard choice.
                                        int ans = JOptionPane.showInternalConfirmDialog(
                                                getRootPane().getContentPane(),
                                                I18UIManager.getString(
                                                "extensioncard.remove.change",
                                                "Czy na pewno chcesz zmienić kartę?"),
                                                I18UIManager.getString("extensioncard.remove.title", "Obsada"),
                                                JOptionPane.OK_CANCEL_OPTION);

                                        if (ans == JOptionPane.OK_OPTION) {

                                            controller.setChangeOperationRequest(
                                                    RACK_NUM,
                                                    (inc ? col + 7 : col - 1),
                                                    HardwareChangeModel.OPERATION.REMOVE_CARD);

                                            if (controller.isExtensionCardRequest(newCard.toString())) {

                                                SubscribersCreationContentPanel modal = new SubscribersCreationContentPanel();

                                                if (InternalDialog.showModal(
                                                        LibraPC.mainPanel.getRootPane().getContentPane(),
                                                        modal,
                                                        true,
                                                        I18UIManager.getString("wizard", "Kreator")) == InternalDialog.ModalResult.OK) {

                                                    controller.setExtensionCardStartNumber(
                                                            RACK_NUM,
                                                            (inc ? col + 7 : col - 1),
                                                            modal.getNumber());
                                                }

                                            } else if (controller.isDsysCardRequest(newCard.toString())) {

                                                SubscribersConsolesCreationContentPanel modal = new SubscribersConsolesCreationContentPanel(
                                                        controller.createConsolesDataRequest(
                                                        RACK_NUM,
                                                        (inc ? col + 7 : col - 1),
                                                        newCard.toString()),
                                                        controller.getExtLocationsRequest());

                                                if (InternalDialog.showModal(
                                                        LibraPC.mainPanel.getRootPane().getContentPane(),
                                                        modal,
                                                        true,
                                                        I18UIManager.getString("wizard", "Kreator")) == InternalDialog.ModalResult.OK) {

                                                    controller.setConsoleRequest(
                                                            RACK_NUM,
                                                            (inc ? col + 7 : col - 1),
                                                            modal.getConsolesData());

                                                    controller.setExtensionCardStartNumber(
                                                            RACK_NUM,
                                                            (inc ? col + 7 : col - 1),
                                                            modal.getNumber());
                                                }
                                            }

                                        } else {

                                            ((HardwareConfigTableModel) table.getModel()).restoreValue(col);
                                        }
                                    }
                                } else {

                                    // Any other old card: generic confirmation, then the wizard
                                    // for the new card's type.
                                    int ans = JOptionPane.showInternalConfirmDialog(
                                            getRootPane().getContentPane(),
                                            I18UIManager.getString(
                                            "extensioncard.remove.change",
                                            "Czy na pewno chcesz zmienić kartę?"),
                                            I18UIManager.getString("extensioncard.remove.title", "Obsada"),
                                            JOptionPane.OK_CANCEL_OPTION);

                                    if (ans == JOptionPane.OK_OPTION) {

                                        controller.setChangeOperationRequest(
                                                RACK_NUM,
                                                (inc ? col + 7 : col - 1),
                                                HardwareChangeModel.OPERATION.REMOVE_CARD);

                                        if (controller.isExtensionCardRequest(newCard.toString())) {

                                            SubscribersCreationContentPanel modal = new SubscribersCreationContentPanel();

                                            if (InternalDialog.showModal(
                                                    LibraPC.mainPanel.getRootPane().getContentPane(),
                                                    modal,
                                                    true,
                                                    I18UIManager.getString("wizard", "Kreator")) == InternalDialog.ModalResult.OK) {

                                                controller.setExtensionCardStartNumber(
                                                        RACK_NUM,
                                                        (inc ? col + 7 : col - 1),
                                                        modal.getNumber());
                                            }

                                        } else if (controller.isDsysCardRequest(newCard.toString())) {

                                            SubscribersConsolesCreationContentPanel modal = new SubscribersConsolesCreationContentPanel(
                                                    controller.createConsolesDataRequest(
                                                    RACK_NUM,
                                                    (inc ? col + 7 : col - 1),
                                                    newCard.toString()),
                                                    controller.getExtLocationsRequest());

                                            if (InternalDialog.showModal(
                                                    LibraPC.mainPanel.getRootPane().getContentPane(),
                                                    modal,
                                                    true,
                                                    I18UIManager.getString("wizard", "Kreator")) == InternalDialog.ModalResult.OK) {

                                                controller.setConsoleRequest(
                                                        RACK_NUM,
                                                        (inc ? col + 7 : col - 1),
                                                        modal.getConsolesData());

                                                controller.setExtensionCardStartNumber(
                                                        RACK_NUM,
                                                        (inc ? col + 7 : col - 1),
                                                        modal.getNumber());
                                            }
                                        }

                                    } else {

                                        ((HardwareConfigTableModel) table.getModel()).restoreValue(col);
                                    }
                                }
                            }
                        }

                    }

                } else {

                    // nie ma tu nic wiec dodamy nowo dodana karte
                    // czy trzeba otworzyc kreator?

                    if (controller.isExtensionCardRequest(newCard.toString())) {

                        // Empty slot: no operation is recorded. Only an extension or dsys card
                        // opens its wizard, and any other card needs no input here.
                        SubscribersCreationContentPanel modal = new SubscribersCreationContentPanel();

                        if (InternalDialog.showModal(
                                LibraPC.mainPanel.getRootPane().getContentPane(),
                                modal,
                                true,
                                I18UIManager.getString("wizard", "Kreator")) == InternalDialog.ModalResult.OK) {

                            controller.setExtensionCardStartNumber(
                                    RACK_NUM,
                                    (inc ? col + 7 : col - 1),
                                    modal.getNumber());
                        }

                    } else if (controller.isDsysCardRequest(newCard.toString())) {

                        // The dsys wizard here is seeded the same way as in the occupied-slot
                        // branches.
                        SubscribersConsolesCreationContentPanel modal = new SubscribersConsolesCreationContentPanel(
                                controller.createConsolesDataRequest(
                                RACK_NUM,
                                (inc ? col + 7 : col - 1),
                                newCard.toString()),
                                controller.getExtLocationsRequest());

                        if (InternalDialog.showModal(
                                LibraPC.mainPanel.getRootPane().getContentPane(),
                                modal,
                                true,
                                I18UIManager.getString("wizard", "Kreator")) == InternalDialog.ModalResult.OK) {

                            controller.setConsoleRequest(
                                    RACK_NUM,
                                    (inc ? col + 7 : col - 1),
                                    modal.getConsolesData());

                            controller.setExtensionCardStartNumber(
                                    RACK_NUM,
                                    (inc ? col + 7 : col - 1),
                                    modal.getNumber());
                        }
                    }
                }
            }

            // Runs after every edit that reaches this point, including when old was null or the
            // change was cancelled and restored.
            validateCards();
        }
    }

    /**
     * Wraps each front panel in a Stacker overlay and attaches hint and double-click listeners
     * only if the controller reports a connection. The check is made once, so panels built while
     * disconnected never get listeners.
     */
    private void initFrontPanel() {

        // Only panels 1-4 are made visible here. updateView always shows 1 and 2, and shows 3-6
        // when it receives six data sets.
        pbxFrontPanel1.setVisible(true);
        pbxFrontPanel2.setVisible(true);
        pbxFrontPanel3.setVisible(true);
        pbxFrontPanel4.setVisible(true);

        // The empty onHideAction gives hiding the overlay no extra behaviour in this panel.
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

        // With BorderLayout and no constraint each stacker goes to CENTER, the position its front
        // panel took in initComponents, so the layout shows the stacker there.
        jpnlRack1Front.add(stacker1);
        jpnlRack2Front.add(stacker2);
        jpnlRack3Front.add(stacker3);
        jpnlRack4Front.add(stacker4);
        jpnlRack5Front.add(stacker5);
        jpnlRack6Front.add(stacker6);

        if (controller.isPbxConnectedRequest()) {

            // Rack index 0: a selection shows the controller's hint for the port in the label
            // below, and a double click forwards the port to portClickRequest.
            pbxFrontPanel1.addPbxFrontPanelListener(new PbxProximaFrontPanel.PbxFrontPanelListener() {

                @Override
                public void selectionChanged(PbxProximaFrontPanel.PortEvent evt) {

                    int rackIdx = 0;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();

                    // Only the event's slot and port indices vary here; a negative value for
                    // either clears the hint.
                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0) {

                        jlblHintFrontPanel1.setText(controller.getPortHintRequest(rackIdx, slotIdx, portIdx));

                    } else {

                        // A single space keeps the label's line height instead of collapsing it.
                        jlblHintFrontPanel1.setText(" ");
                    }
                }

                @Override
                public void portDoubleClicked(PbxProximaFrontPanel.PortEvent evt) {

                    int rackIdx = 0;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();

                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0) {

                        controller.portClickRequest(rackIdx, slotIdx, portIdx);
                    }
                }
            });

            // Rack index 1, writing hints to jlblHintFrontPanel2.
            pbxFrontPanel2.addPbxFrontPanelListener(new PbxProximaFrontPanel.PbxFrontPanelListener() {

                @Override
                public void selectionChanged(PbxProximaFrontPanel.PortEvent evt) {

                    int rackIdx = 1;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();

                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0) {

                        jlblHintFrontPanel2.setText(controller.getPortHintRequest(rackIdx, slotIdx, portIdx));

                    } else {

                        jlblHintFrontPanel2.setText(" ");
                    }
                }

                @Override
                public void portDoubleClicked(PbxProximaFrontPanel.PortEvent evt) {

                    int rackIdx = 1;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();

                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0) {

                        controller.portClickRequest(rackIdx, slotIdx, portIdx);
                    }
                }
            });

            // Rack index 2, writing hints to jlblHintFrontPanel3.
            pbxFrontPanel3.addPbxFrontPanelListener(new PbxProximaFrontPanel.PbxFrontPanelListener() {

                @Override
                public void selectionChanged(PbxProximaFrontPanel.PortEvent evt) {

                    int rackIdx = 2;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();

                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0) {

                        jlblHintFrontPanel3.setText(controller.getPortHintRequest(rackIdx, slotIdx, portIdx));

                    } else {

                        jlblHintFrontPanel3.setText(" ");
                    }
                }

                @Override
                public void portDoubleClicked(PbxProximaFrontPanel.PortEvent evt) {

                    int rackIdx = 2;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();

                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0) {

                        controller.portClickRequest(rackIdx, slotIdx, portIdx);
                    }
                }
            });

            // Rack index 3, writing hints to jlblHintFrontPanel4.
            pbxFrontPanel4.addPbxFrontPanelListener(new PbxProximaFrontPanel.PbxFrontPanelListener() {

                @Override
                public void selectionChanged(PbxProximaFrontPanel.PortEvent evt) {

                    int rackIdx = 3;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();

                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0) {

                        jlblHintFrontPanel4.setText(controller.getPortHintRequest(rackIdx, slotIdx, portIdx));

                    } else {

                        jlblHintFrontPanel4.setText(" ");
                    }
                }

                @Override
                public void portDoubleClicked(PbxProximaFrontPanel.PortEvent evt) {

                    int rackIdx = 3;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();

                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0) {

                        controller.portClickRequest(rackIdx, slotIdx, portIdx);
                    }
                }
            });

            // Rack index 4, writing hints to jlblHintFrontPanel5.
            pbxFrontPanel5.addPbxFrontPanelListener(new PbxProximaFrontPanel.PbxFrontPanelListener() {

                @Override
                public void selectionChanged(PbxProximaFrontPanel.PortEvent evt) {

                    int rackIdx = 4;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();

                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0) {

                        jlblHintFrontPanel5.setText(controller.getPortHintRequest(rackIdx, slotIdx, portIdx));

                    } else {

                        jlblHintFrontPanel5.setText(" ");
                    }
                }

                @Override
                public void portDoubleClicked(PbxProximaFrontPanel.PortEvent evt) {

                    int rackIdx = 4;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();

                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0) {

                        controller.portClickRequest(rackIdx, slotIdx, portIdx);
                    }
                }
            });

            // Rack index 5, writing hints to jlblHintFrontPanel6.
            pbxFrontPanel6.addPbxFrontPanelListener(new PbxProximaFrontPanel.PbxFrontPanelListener() {

                @Override
                public void selectionChanged(PbxProximaFrontPanel.PortEvent evt) {

                    int rackIdx = 5;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();

                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0) {

                        jlblHintFrontPanel6.setText(controller.getPortHintRequest(rackIdx, slotIdx, portIdx));

                    } else {

                        jlblHintFrontPanel6.setText(" ");
                    }
                }

                @Override
                public void portDoubleClicked(PbxProximaFrontPanel.PortEvent evt) {

                    int rackIdx = 5;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();

                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0) {

                        controller.portClickRequest(rackIdx, slotIdx, portIdx);
                    }
                }
            });
        }
    }

    /**
     * Registers each table's listener on the model it holds now. Removing first keeps a single
     * registration when this runs again on a model that was kept, such as the default models of
     * racks 2-6.
     */
    private void setTableModelListeners() {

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
     * Installs combo editors on columns startColumnIndex through
     * startColumnIndex+cardsColumnsNum-1 and picks the list by column parity. With (1, 7), columns
     * 1, 3, 5 and 7 use cardsListOdd and columns 2, 4 and 6 use cardsListEven; column 0 and the
     * second table's column 8 keep the default editor.
     */
    private void setCardsColumnsEditors(TableColumnModel model, int startColumnIndex, int cardsColumnsNum) {

        for (int i = startColumnIndex; i < startColumnIndex + cardsColumnsNum; i++) {

            if ((i & 1) == 0) {

                setCardsColumnEditorEven(model.getColumn(i));

            } else {

                setCardsColumnEditorOdd(model.getColumn(i));
            }
        }
    }

    void setCardsColumnEditorOdd(TableColumn column) {

        // toArray copies the list, so this editor keeps the names present now; later
        // updateAvailableCardsIds calls reach only editors created afterwards.
        column.setCellEditor(new ComboBoxCellEditor(cardsListOdd.toArray()));
    }

    void setCardsColumnEditorEven(TableColumn column) {

        column.setCellEditor(new ComboBoxCellEditor(cardsListEven.toArray()));
    }

    /**
     * Replaces the contents of cardsListOdd in place, in data's order; the list object itself is
     * kept.
     */
    void updateCardsColumnEditorOdd(ArrayList<String> data) {

        cardsListOdd.clear();

        for (String s : data) {
            cardsListOdd.add(s);
        }
    }

    /**
     * Same for even-numbered slots; an empty data list leaves that editor with no choices at the
     * next updateRacks.
     */
    void updateCardsColumnEditorEven(ArrayList<String> data) {

        cardsListEven.clear();

        for (String s : data) {
            cardsListEven.add(s);
        }
    }

    /**
     * Rebuilds the tab pane with rack 1 only. setModel makes JTable recreate its columns, which
     * drops editors and header texts, so the editors are reinstalled here and updateLocale's
     * headers must be applied again afterwards. The card lists must be filled before this call,
     * because the editors copy them now.
     */
    @Override
    public void updateRacks(HardwareConfigProximaController.HardwareData data) {

        // Removes every tab, together with any overload colouring applied by tab index.
        while (jtbpRacks.getTabCount() > 0) {

            jtbpRacks.removeTabAt(0);
        }

        // rack1
        // jtblRack1_1 (1-7) + 0
        Object[] rowData1_1 = new Object[]{
            "", data.racks[0][0], data.racks[0][1], data.racks[0][2],
            data.racks[0][3], data.racks[0][4], data.racks[0][5],
            data.racks[0][6], data.racks[0][7]};

        // First table: 7 slots from slot 1 give 8 columns. The ninth stored value, racks[0][7], is
        // reachable only through data and getData, not as a column.
        jtblRack1_1.setModel(new HardwareConfigTableModel(0, 7, rowData1_1));

        // card editors from column 1
        setCardsColumnsEditors(jtblRack1_1.getColumnModel(), 1, 7);

        // jtblRack1_2 (9-16) +8
        Object[] rowData1_2 = new Object[]{
            "", data.racks[0][8], data.racks[0][9], data.racks[0][10],
            data.racks[0][11], data.racks[0][12], data.racks[0][13],
            data.racks[0][14], data.racks[0][15]};

        // Second table: 8 slots from slot 9 give 9 columns with cpuSlot true, and column 8
        // displays PROC instead of racks[0][15].
        jtblRack1_2.setModel(new HardwareConfigTableModel(8, 8, rowData1_2));

        // card editors from column 1
        setCardsColumnsEditors(jtblRack1_2.getColumnModel(), 1, 7);

        // The title is fixed here; updateLocale later retitles tab 0 by getPbxType.
        jtbpRacks.addTab("Proxima", jpnlRack1);

        // Runs after both setModel calls so the listeners sit on the new models; the replaced
        // models no longer feed this view's tables.
        setTableModelListeners();
    }

    /**
     * Receives the card names for odd-numbered slots; they take effect at the next updateRacks.
     */
    @Override
    public void updateAvailableCardsIdsOdd(ArrayList<String> data) {

        updateCardsColumnEditorOdd(data);
    }

    /**
     * Receives the card names for even-numbered slots, with the same timing.
     */
    @Override
    public void updateAvailableCardsIdsEven(ArrayList<String> data) {

        updateCardsColumnEditorEven(data);
    }

    /**
     * Needs at least two entries, since panels 1 and 2 are always filled. Panels 3-6 are filled
     * only when exactly six entries arrive; otherwise they keep their previous slots.
     */
    @Override
    public void updateView(ArrayList<PbxProximaFrontPanel.ItemType[][]> data) {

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
     * When the controller reports a connection, status false covers all six front panels with
     * NOCONNECTION and true hides all six overlays.
     */
    @Override
    public void connectionStatus(boolean status) {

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

            } else {

                stacker1.hideMessageLayer();
                stacker2.hideMessageLayer();
                stacker3.hideMessageLayer();
                stacker4.hideMessageLayer();
                stacker5.hideMessageLayer();
                stacker6.hideMessageLayer();
            }

        } else {

            // Without a connection the NOCONNECTION overlay is shown whatever status says.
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
     * Switches an On/Off pair without running jrbnRacksItemStateChanged. The item listeners of
     * both buttons are removed, since the group's deselection also fires on the partner; then the
     * selection is set and the listeners are added back in their original order.
     */
    private void changeRadioSelection(JRadioButton radioButton1, JRadioButton radioButton2, boolean selected) {

        ItemListener[] ils1 = radioButton1.getItemListeners();

        for (ItemListener il : ils1) {
            radioButton1.removeItemListener(il);
        }

        ItemListener[] ils2 = radioButton2.getItemListeners();

        for (ItemListener il : ils2) {
            radioButton2.removeItemListener(il);
        }

        // In a ButtonGroup, setSelected(false) does nothing; the true call on one of the two
        // buttons does the switching, so the call order does not matter.
        radioButton1.setSelected(selected);
        radioButton2.setSelected(!selected);

        for (ItemListener il : ils1) {
            radioButton1.addItemListener(il);
        }

        for (ItemListener il : ils2) {
            radioButton2.addItemListener(il);
        }
    }

    /**
     * Requires at least six entries, and a null entry throws on unboxing. Because the listeners
     * are detached, neither the save state nor the Off-button enabling is recomputed here.
     */
    @Override
    public void updateRacksStatus(ArrayList<Boolean> enabledList) {

        changeRadioSelection(jrbnOnRack1, jrbnOffRack1, enabledList.get(0));
        changeRadioSelection(jrbnOnRack2, jrbnOffRack2, enabledList.get(1));
        changeRadioSelection(jrbnOnRack3, jrbnOffRack3, enabledList.get(2));
        changeRadioSelection(jrbnOnRack4, jrbnOffRack4, enabledList.get(3));
        changeRadioSelection(jrbnOnRack5, jrbnOffRack5, enabledList.get(4));
        changeRadioSelection(jrbnOnRack6, jrbnOffRack6, enabledList.get(5));
    }

    /**
     * Forwards disposal to the controller; the widgets of this panel are left as they are.
     */
    public void disposeView() {

        this.controller.disposeViewRequest();
    }

    /**
     * Redraws the front panels through the controller, and does nothing while the controller field
     * is still null.
     */
    public void updateView() {

        if (controller != null) {

            controller.refreshPbxFrontPanelsRequest();
        }
    }

    /**
     * Builds the widget tree for six racks, the save button and the control strip; no rack panel
     * is added to jtbpRacks here.
     */
    private void initComponents() {
        jpnlRack1 = new JPanel();
        jpnlRack1Front = new JPanel();
        pbxFrontPanel1 = new PbxProximaFrontPanel();
        jlblHintFrontPanel1 = new JLabel();
        jpnlRack1Slots = new JPanel();
        jScrollPane3 = new JScrollPane();
        jtblRack1_1 = new JTable();
        jScrollPane4 = new JScrollPane();
        jtblRack1_2 = new JTable();
        jpnlRack2 = new JPanel();
        jpnlRack2Slots = new JPanel();
        jScrollPane1 = new JScrollPane();
        jtblRack2_1 = new JTable();
        jScrollPane2 = new JScrollPane();
        jtblRack2_2 = new JTable();
        jpnlRack2Front = new JPanel();
        pbxFrontPanel2 = new PbxProximaFrontPanel();
        jlblHintFrontPanel2 = new JLabel();
        jpnlRack3 = new JPanel();
        jpnlRack3Slots = new JPanel();
        jScrollPane5 = new JScrollPane();
        jtblRack3_1 = new JTable();
        jScrollPane6 = new JScrollPane();
        jtblRack3_2 = new JTable();
        jpnlRack3Front = new JPanel();
        pbxFrontPanel3 = new PbxProximaFrontPanel();
        jlblHintFrontPanel3 = new JLabel();
        jpnlRack4 = new JPanel();
        jpnlRack4Slots = new JPanel();
        jScrollPane7 = new JScrollPane();
        jtblRack4_1 = new JTable();
        jScrollPane8 = new JScrollPane();
        jtblRack4_2 = new JTable();
        jpnlRack4Front = new JPanel();
        pbxFrontPanel4 = new PbxProximaFrontPanel();
        jlblHintFrontPanel4 = new JLabel();
        jpnlRack5 = new JPanel();
        jpnlRack5Slots = new JPanel();
        jScrollPane9 = new JScrollPane();
        jtblRack5_1 = new JTable();
        jScrollPane10 = new JScrollPane();
        jtblRack5_2 = new JTable();
        jpnlRack5Front = new JPanel();
        pbxFrontPanel5 = new PbxProximaFrontPanel();
        jlblHintFrontPanel5 = new JLabel();
        jpnlRack6 = new JPanel();
        jpnlRack6Slots = new JPanel();
        jScrollPane11 = new JScrollPane();
        jtblRack6_1 = new JTable();
        jScrollPane12 = new JScrollPane();
        jtblRack6_2 = new JTable();
        jpnlRack6Front = new JPanel();
        pbxFrontPanel6 = new PbxProximaFrontPanel();
        jlblHintFrontPanel6 = new JLabel();
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        buttonGroup3 = new ButtonGroup();
        buttonGroup4 = new ButtonGroup();
        buttonGroup5 = new ButtonGroup();
        buttonGroup6 = new ButtonGroup();
        jpnlTop = new JPanel();
        jbtnSave = new JButton();
        jpnlControl = new JPanel();
        jpnlControlLabels = new JPanel();
        jLabel1 = new JLabel();
        jLabel5 = new JLabel();
        jLabel7 = new JLabel();
        jpnlControlProp = new JPanel();
        jlblRack1 = new JLabel();
        jlblRack2 = new JLabel();
        jlblRack3 = new JLabel();
        jlblRack4 = new JLabel();
        jlblRack5 = new JLabel();
        jlblRack6 = new JLabel();
        jrbnOnRack1 = new JRadioButton();
        jrbnOnRack2 = new JRadioButton();
        jrbnOnRack3 = new JRadioButton();
        jrbnOnRack4 = new JRadioButton();
        jrbnOnRack5 = new JRadioButton();
        jrbnOnRack6 = new JRadioButton();
        jrbnOffRack1 = new JRadioButton();
        jrbnOffRack2 = new JRadioButton();
        jrbnOffRack3 = new JRadioButton();
        jrbnOffRack4 = new JRadioButton();
        jrbnOffRack5 = new JRadioButton();
        jrbnOffRack6 = new JRadioButton();
        jtbpRacks = new JTabbedPane();

        // Each rack panel puts the front panel and its hint label on top (NORTH) and the two slot
        // tables below (CENTER).
        jpnlRack1.setMinimumSize(new Dimension(651, 400));
        jpnlRack1.setPreferredSize(new Dimension(651, 400));
        jpnlRack1.setLayout(new BorderLayout());

        jpnlRack1Front.setBorder(BorderFactory.createTitledBorder("Obsada fizyczna"));
        jpnlRack1Front.setLayout(new BorderLayout());

        GroupLayout pbxFrontPanel1Layout = new GroupLayout(pbxFrontPanel1);
        pbxFrontPanel1.setLayout(pbxFrontPanel1Layout);
        pbxFrontPanel1Layout.setHorizontalGroup(
            pbxFrontPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 639, Short.MAX_VALUE)
        );
        pbxFrontPanel1Layout.setVerticalGroup(
            pbxFrontPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 233, Short.MAX_VALUE)
        );
        jpnlRack1Front.add(pbxFrontPanel1, BorderLayout.CENTER);

        jlblHintFrontPanel1.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jlblHintFrontPanel1.setText(" ");
        jpnlRack1Front.add(jlblHintFrontPanel1, BorderLayout.SOUTH);

        jpnlRack1.add(jpnlRack1Front, BorderLayout.NORTH);

        jpnlRack1Slots.setBorder(BorderFactory.createTitledBorder("Obsada logiczna"));

        jScrollPane3.setPreferredSize(new Dimension(452, 40));

        // Column reordering stays off because tableModelListenersMethod treats the editing view
        // column as the model column and derives slot index and editor parity from it.
        jtblRack1_1.getTableHeader().setReorderingAllowed(false);
        jScrollPane3.setViewportView(jtblRack1_1);

        jScrollPane4.setPreferredSize(new Dimension(452, 40));

        jtblRack1_2.getTableHeader().setReorderingAllowed(false);
        jScrollPane4.setViewportView(jtblRack1_2);

        GroupLayout jpnlRack1SlotsLayout = new GroupLayout(jpnlRack1Slots);
        jpnlRack1Slots.setLayout(jpnlRack1SlotsLayout);
        jpnlRack1SlotsLayout.setHorizontalGroup(
            jpnlRack1SlotsLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 639, Short.MAX_VALUE)
            .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 635, Short.MAX_VALUE)
        );
        jpnlRack1SlotsLayout.setVerticalGroup(
            jpnlRack1SlotsLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jpnlRack1SlotsLayout.createSequentialGroup()
                .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jpnlRack1.add(jpnlRack1Slots, BorderLayout.CENTER);

        jpnlRack2.setMinimumSize(new Dimension(651, 400));
        jpnlRack2.setPreferredSize(new Dimension(651, 400));
        jpnlRack2.setLayout(new BorderLayout());

        jpnlRack2Slots.setBorder(BorderFactory.createTitledBorder("Obsada logiczna"));

        jScrollPane1.setPreferredSize(new Dimension(452, 40));

        jtblRack2_1.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jtblRack2_1);

        jScrollPane2.setPreferredSize(new Dimension(452, 40));

        jtblRack2_2.getTableHeader().setReorderingAllowed(false);
        jScrollPane2.setViewportView(jtblRack2_2);

        GroupLayout jpnlRack2SlotsLayout = new GroupLayout(jpnlRack2Slots);
        jpnlRack2Slots.setLayout(jpnlRack2SlotsLayout);
        jpnlRack2SlotsLayout.setHorizontalGroup(
            jpnlRack2SlotsLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 635, Short.MAX_VALUE)
            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 635, Short.MAX_VALUE)
        );
        jpnlRack2SlotsLayout.setVerticalGroup(
            jpnlRack2SlotsLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jpnlRack2SlotsLayout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jpnlRack2.add(jpnlRack2Slots, BorderLayout.CENTER);

        jpnlRack2Front.setBorder(BorderFactory.createTitledBorder("Obsada fizyczna"));
        jpnlRack2Front.setLayout(new BorderLayout());

        GroupLayout pbxFrontPanel2Layout = new GroupLayout(pbxFrontPanel2);
        pbxFrontPanel2.setLayout(pbxFrontPanel2Layout);
        pbxFrontPanel2Layout.setHorizontalGroup(
            pbxFrontPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 635, Short.MAX_VALUE)
        );
        pbxFrontPanel2Layout.setVerticalGroup(
            pbxFrontPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 233, Short.MAX_VALUE)
        );
        jpnlRack2Front.add(pbxFrontPanel2, BorderLayout.CENTER);

        jlblHintFrontPanel2.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jlblHintFrontPanel2.setText(" ");
        jpnlRack2Front.add(jlblHintFrontPanel2, BorderLayout.SOUTH);

        jpnlRack2.add(jpnlRack2Front, BorderLayout.NORTH);

        jpnlRack3.setMinimumSize(new Dimension(651, 400));
        jpnlRack3.setPreferredSize(new Dimension(651, 400));
        jpnlRack3.setLayout(new BorderLayout());

        jpnlRack3Slots.setBorder(BorderFactory.createTitledBorder("Obsada logiczna"));

        jScrollPane5.setPreferredSize(new Dimension(452, 40));

        jtblRack3_1.getTableHeader().setReorderingAllowed(false);
        jScrollPane5.setViewportView(jtblRack3_1);

        jScrollPane6.setPreferredSize(new Dimension(452, 40));

        jtblRack3_2.getTableHeader().setReorderingAllowed(false);
        jScrollPane6.setViewportView(jtblRack3_2);

        GroupLayout jpnlRack3SlotsLayout = new GroupLayout(jpnlRack3Slots);
        jpnlRack3Slots.setLayout(jpnlRack3SlotsLayout);
        jpnlRack3SlotsLayout.setHorizontalGroup(
            jpnlRack3SlotsLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPane5, GroupLayout.DEFAULT_SIZE, 635, Short.MAX_VALUE)
            .addComponent(jScrollPane6, GroupLayout.DEFAULT_SIZE, 635, Short.MAX_VALUE)
        );
        jpnlRack3SlotsLayout.setVerticalGroup(
            jpnlRack3SlotsLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jpnlRack3SlotsLayout.createSequentialGroup()
                .addComponent(jScrollPane5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(jScrollPane6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jpnlRack3.add(jpnlRack3Slots, BorderLayout.CENTER);

        jpnlRack3Front.setBorder(BorderFactory.createTitledBorder("Obsada fizyczna"));
        jpnlRack3Front.setLayout(new BorderLayout());

        GroupLayout pbxFrontPanel3Layout = new GroupLayout(pbxFrontPanel3);
        pbxFrontPanel3.setLayout(pbxFrontPanel3Layout);
        pbxFrontPanel3Layout.setHorizontalGroup(
            pbxFrontPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 635, Short.MAX_VALUE)
        );
        pbxFrontPanel3Layout.setVerticalGroup(
            pbxFrontPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 233, Short.MAX_VALUE)
        );
        jpnlRack3Front.add(pbxFrontPanel3, BorderLayout.CENTER);

        jlblHintFrontPanel3.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jlblHintFrontPanel3.setText(" ");
        jpnlRack3Front.add(jlblHintFrontPanel3, BorderLayout.SOUTH);

        jpnlRack3.add(jpnlRack3Front, BorderLayout.NORTH);

        jpnlRack4.setMinimumSize(new Dimension(651, 400));
        jpnlRack4.setPreferredSize(new Dimension(651, 400));
        jpnlRack4.setLayout(new BorderLayout());

        jpnlRack4Slots.setBorder(BorderFactory.createTitledBorder("Obsada logiczna"));

        jScrollPane7.setPreferredSize(new Dimension(452, 40));

        jtblRack4_1.getTableHeader().setReorderingAllowed(false);
        jScrollPane7.setViewportView(jtblRack4_1);

        jScrollPane8.setPreferredSize(new Dimension(452, 40));

        jtblRack4_2.getTableHeader().setReorderingAllowed(false);
        jScrollPane8.setViewportView(jtblRack4_2);

        GroupLayout jpnlRack4SlotsLayout = new GroupLayout(jpnlRack4Slots);
        jpnlRack4Slots.setLayout(jpnlRack4SlotsLayout);
        jpnlRack4SlotsLayout.setHorizontalGroup(
            jpnlRack4SlotsLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPane7, GroupLayout.DEFAULT_SIZE, 635, Short.MAX_VALUE)
            .addComponent(jScrollPane8, GroupLayout.DEFAULT_SIZE, 635, Short.MAX_VALUE)
        );
        jpnlRack4SlotsLayout.setVerticalGroup(
            jpnlRack4SlotsLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jpnlRack4SlotsLayout.createSequentialGroup()
                .addComponent(jScrollPane7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(jScrollPane8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jpnlRack4.add(jpnlRack4Slots, BorderLayout.CENTER);

        jpnlRack4Front.setBorder(BorderFactory.createTitledBorder("Obsada fizyczna"));
        jpnlRack4Front.setLayout(new BorderLayout());

        GroupLayout pbxFrontPanel4Layout = new GroupLayout(pbxFrontPanel4);
        pbxFrontPanel4.setLayout(pbxFrontPanel4Layout);
        pbxFrontPanel4Layout.setHorizontalGroup(
            pbxFrontPanel4Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 635, Short.MAX_VALUE)
        );
        pbxFrontPanel4Layout.setVerticalGroup(
            pbxFrontPanel4Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 233, Short.MAX_VALUE)
        );
        jpnlRack4Front.add(pbxFrontPanel4, BorderLayout.CENTER);

        jlblHintFrontPanel4.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jlblHintFrontPanel4.setText(" ");
        jpnlRack4Front.add(jlblHintFrontPanel4, BorderLayout.SOUTH);

        jpnlRack4.add(jpnlRack4Front, BorderLayout.NORTH);

        jpnlRack5.setMinimumSize(new Dimension(651, 400));
        jpnlRack5.setPreferredSize(new Dimension(651, 400));
        jpnlRack5.setLayout(new BorderLayout());

        jpnlRack5Slots.setBorder(BorderFactory.createTitledBorder("Obsada logiczna"));

        jScrollPane9.setPreferredSize(new Dimension(452, 40));

        jtblRack5_1.getTableHeader().setReorderingAllowed(false);
        jScrollPane9.setViewportView(jtblRack5_1);

        jScrollPane10.setPreferredSize(new Dimension(452, 40));

        jtblRack5_2.getTableHeader().setReorderingAllowed(false);
        jScrollPane10.setViewportView(jtblRack5_2);

        GroupLayout jpnlRack5SlotsLayout = new GroupLayout(jpnlRack5Slots);
        jpnlRack5Slots.setLayout(jpnlRack5SlotsLayout);
        jpnlRack5SlotsLayout.setHorizontalGroup(
            jpnlRack5SlotsLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPane9, GroupLayout.DEFAULT_SIZE, 635, Short.MAX_VALUE)
            .addComponent(jScrollPane10, GroupLayout.DEFAULT_SIZE, 635, Short.MAX_VALUE)
        );
        jpnlRack5SlotsLayout.setVerticalGroup(
            jpnlRack5SlotsLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jpnlRack5SlotsLayout.createSequentialGroup()
                .addComponent(jScrollPane9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(jScrollPane10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jpnlRack5.add(jpnlRack5Slots, BorderLayout.CENTER);

        jpnlRack5Front.setBorder(BorderFactory.createTitledBorder("Obsada fizyczna"));
        jpnlRack5Front.setLayout(new BorderLayout());

        GroupLayout pbxFrontPanel5Layout = new GroupLayout(pbxFrontPanel5);
        pbxFrontPanel5.setLayout(pbxFrontPanel5Layout);
        pbxFrontPanel5Layout.setHorizontalGroup(
            pbxFrontPanel5Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 635, Short.MAX_VALUE)
        );
        pbxFrontPanel5Layout.setVerticalGroup(
            pbxFrontPanel5Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 233, Short.MAX_VALUE)
        );
        jpnlRack5Front.add(pbxFrontPanel5, BorderLayout.CENTER);

        jlblHintFrontPanel5.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jlblHintFrontPanel5.setText(" ");
        jpnlRack5Front.add(jlblHintFrontPanel5, BorderLayout.SOUTH);

        jpnlRack5.add(jpnlRack5Front, BorderLayout.NORTH);

        jpnlRack6.setMinimumSize(new Dimension(651, 400));
        jpnlRack6.setPreferredSize(new Dimension(651, 400));
        jpnlRack6.setLayout(new BorderLayout());

        jpnlRack6Slots.setBorder(BorderFactory.createTitledBorder("Obsada logiczna"));

        jScrollPane11.setPreferredSize(new Dimension(452, 40));

        jtblRack6_1.getTableHeader().setReorderingAllowed(false);
        jScrollPane11.setViewportView(jtblRack6_1);

        jScrollPane12.setPreferredSize(new Dimension(452, 40));

        jtblRack6_2.getTableHeader().setReorderingAllowed(false);
        jScrollPane12.setViewportView(jtblRack6_2);

        GroupLayout jpnlRack6SlotsLayout = new GroupLayout(jpnlRack6Slots);
        jpnlRack6Slots.setLayout(jpnlRack6SlotsLayout);
        jpnlRack6SlotsLayout.setHorizontalGroup(
            jpnlRack6SlotsLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPane11, GroupLayout.DEFAULT_SIZE, 635, Short.MAX_VALUE)
            .addComponent(jScrollPane12, GroupLayout.DEFAULT_SIZE, 635, Short.MAX_VALUE)
        );
        jpnlRack6SlotsLayout.setVerticalGroup(
            jpnlRack6SlotsLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jpnlRack6SlotsLayout.createSequentialGroup()
                .addComponent(jScrollPane11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(jScrollPane12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jpnlRack6.add(jpnlRack6Slots, BorderLayout.CENTER);

        jpnlRack6Front.setBorder(BorderFactory.createTitledBorder("Obsada fizyczna"));
        jpnlRack6Front.setLayout(new BorderLayout());

        GroupLayout pbxFrontPanel6Layout = new GroupLayout(pbxFrontPanel6);
        pbxFrontPanel6.setLayout(pbxFrontPanel6Layout);
        pbxFrontPanel6Layout.setHorizontalGroup(
            pbxFrontPanel6Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 635, Short.MAX_VALUE)
        );
        pbxFrontPanel6Layout.setVerticalGroup(
            pbxFrontPanel6Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 233, Short.MAX_VALUE)
        );
        jpnlRack6Front.add(pbxFrontPanel6, BorderLayout.CENTER);

        jlblHintFrontPanel6.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jlblHintFrontPanel6.setText(" ");
        jpnlRack6Front.add(jlblHintFrontPanel6, BorderLayout.SOUTH);

        jpnlRack6.add(jpnlRack6Front, BorderLayout.NORTH);

        // Leaves 12-pixel margins on the top, left and right, and none at the bottom.
        setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 12));

        jpnlTop.setMaximumSize(new Dimension(480, 80));
        jpnlTop.setPreferredSize(new Dimension(480, 60));

        // The save text is bold and 5 points larger than the button's default font.
        jbtnSave.setFont(jbtnSave.getFont().deriveFont(jbtnSave.getFont().getStyle() | Font.BOLD, jbtnSave.getFont().getSize()+5));
        jbtnSave.setText("Zapisz zmiany");
        // Starts disabled; setValueAt and jrbnRacksItemStateChanged enable it when the controller
        // reports a difference.
        jbtnSave.setEnabled(false);
        // A ChangeListener fires on every button-model change, such as rollover, press or enable,
        // so setSaveStateRequest is called often, not only when the enabled state flips.
        jbtnSave.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jbtnSaveStateChanged(evt);
            }
        });
        jbtnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnSaveActionPerformed(evt);
            }
        });

        jpnlControl.setPreferredSize(new Dimension(276, 70));

        // Three label rows sit beside the three rows of jpnlControlProp.
        jpnlControlLabels.setLayout(new GridLayout(3, 1));

        jLabel1.setFont(jLabel1.getFont().deriveFont(jLabel1.getFont().getStyle() | Font.BOLD));
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Jednostka:");
        jLabel1.setPreferredSize(new Dimension(49, 20));
        jpnlControlLabels.add(jLabel1);

        jLabel5.setFont(jLabel5.getFont().deriveFont(jLabel5.getFont().getStyle() | Font.BOLD));
        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Włączona:");
        jpnlControlLabels.add(jLabel5);

        jLabel7.setFont(jLabel7.getFont().deriveFont(jLabel7.getFont().getStyle() | Font.BOLD));
        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("Wyłączona:");
        jpnlControlLabels.add(jLabel7);

        // With a non-zero row count GridLayout ignores the column argument. 18 components in 3
        // rows give 6 columns, so in adding order row 1 holds the numbers 1-6, row 2 the On
        // buttons and row 3 the Off buttons.
        jpnlControlProp.setLayout(new GridLayout(3, 4, 5, 0));

        jlblRack1.setFont(jlblRack1.getFont().deriveFont(jlblRack1.getFont().getStyle() | Font.BOLD));
        jlblRack1.setHorizontalAlignment(SwingConstants.CENTER);
        jlblRack1.setText("1");
        jpnlControlProp.add(jlblRack1);

        jlblRack2.setFont(jlblRack2.getFont().deriveFont(jlblRack2.getFont().getStyle() | Font.BOLD));
        jlblRack2.setHorizontalAlignment(SwingConstants.CENTER);
        jlblRack2.setText("2");
        jpnlControlProp.add(jlblRack2);

        jlblRack3.setFont(jlblRack3.getFont().deriveFont(jlblRack3.getFont().getStyle() | Font.BOLD));
        jlblRack3.setHorizontalAlignment(SwingConstants.CENTER);
        jlblRack3.setText("3");
        jpnlControlProp.add(jlblRack3);

        jlblRack4.setFont(jlblRack4.getFont().deriveFont(jlblRack4.getFont().getStyle() | Font.BOLD));
        jlblRack4.setHorizontalAlignment(SwingConstants.CENTER);
        jlblRack4.setText("4");
        jpnlControlProp.add(jlblRack4);

        jlblRack5.setFont(jlblRack5.getFont().deriveFont(jlblRack5.getFont().getStyle() | Font.BOLD));
        jlblRack5.setHorizontalAlignment(SwingConstants.CENTER);
        jlblRack5.setText("5");
        jpnlControlProp.add(jlblRack5);

        jlblRack6.setFont(jlblRack6.getFont().deriveFont(jlblRack6.getFont().getStyle() | Font.BOLD));
        jlblRack6.setHorizontalAlignment(SwingConstants.CENTER);
        jlblRack6.setText("6");
        jpnlControlProp.add(jlblRack6);

        buttonGroup1.add(jrbnOnRack1);
        // The On buttons start selected, which the initial Off-button enabling and
        // isRackEnabledChanged read.
        jrbnOnRack1.setSelected(true);
        jrbnOnRack1.setHorizontalAlignment(SwingConstants.CENTER);
        // All twelve radio buttons share jrbnRacksItemStateChanged, which one click reaches twice:
        // once for the deselected button and once for the selected one.
        jrbnOnRack1.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOnRack1);

        buttonGroup2.add(jrbnOnRack2);
        jrbnOnRack2.setSelected(true);
        jrbnOnRack2.setHorizontalAlignment(SwingConstants.CENTER);
        jrbnOnRack2.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOnRack2);

        buttonGroup3.add(jrbnOnRack3);
        jrbnOnRack3.setSelected(true);
        jrbnOnRack3.setHorizontalAlignment(SwingConstants.CENTER);
        jrbnOnRack3.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOnRack3);

        buttonGroup4.add(jrbnOnRack4);
        jrbnOnRack4.setSelected(true);
        jrbnOnRack4.setHorizontalAlignment(SwingConstants.CENTER);
        jrbnOnRack4.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOnRack4);

        buttonGroup5.add(jrbnOnRack5);
        jrbnOnRack5.setSelected(true);
        jrbnOnRack5.setHorizontalAlignment(SwingConstants.CENTER);
        jrbnOnRack5.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOnRack5);

        buttonGroup6.add(jrbnOnRack6);
        jrbnOnRack6.setSelected(true);
        jrbnOnRack6.setHorizontalAlignment(SwingConstants.CENTER);
        jrbnOnRack6.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOnRack6);

        // Added to the same group as jrbnOnRack1, so selecting one deselects the other.
        buttonGroup1.add(jrbnOffRack1);
        jrbnOffRack1.setHorizontalAlignment(SwingConstants.CENTER);
        jrbnOffRack1.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOffRack1);

        buttonGroup2.add(jrbnOffRack2);
        jrbnOffRack2.setHorizontalAlignment(SwingConstants.CENTER);
        jrbnOffRack2.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOffRack2);

        buttonGroup3.add(jrbnOffRack3);
        jrbnOffRack3.setHorizontalAlignment(SwingConstants.CENTER);
        jrbnOffRack3.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOffRack3);

        buttonGroup4.add(jrbnOffRack4);
        jrbnOffRack4.setHorizontalAlignment(SwingConstants.CENTER);
        jrbnOffRack4.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOffRack4);

        buttonGroup5.add(jrbnOffRack5);
        jrbnOffRack5.setHorizontalAlignment(SwingConstants.CENTER);
        jrbnOffRack5.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOffRack5);

        buttonGroup6.add(jrbnOffRack6);
        jrbnOffRack6.setHorizontalAlignment(SwingConstants.CENTER);
        jrbnOffRack6.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOffRack6);

        GroupLayout jpnlControlLayout = new GroupLayout(jpnlControl);
        jpnlControl.setLayout(jpnlControlLayout);
        jpnlControlLayout.setHorizontalGroup(
            jpnlControlLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jpnlControlLayout.createSequentialGroup()
                .addComponent(jpnlControlLabels, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jpnlControlProp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(112, Short.MAX_VALUE))
        );
        jpnlControlLayout.setVerticalGroup(
            jpnlControlLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jpnlControlLayout.createSequentialGroup()
                .addGroup(jpnlControlLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jpnlControlLabels, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jpnlControlProp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Links the heights of the two panels so the label rows and the radio rows line up.
        jpnlControlLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jpnlControlLabels, jpnlControlProp});

        GroupLayout jpnlTopLayout = new GroupLayout(jpnlTop);
        jpnlTop.setLayout(jpnlTopLayout);
        jpnlTopLayout.setHorizontalGroup(
            jpnlTopLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jpnlTopLayout.createSequentialGroup()
                .addComponent(jpnlControl, GroupLayout.PREFERRED_SIZE, 371, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jbtnSave))
        );
        jpnlTopLayout.setVerticalGroup(
            jpnlTopLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jpnlTopLayout.createSequentialGroup()
                .addGroup(jpnlTopLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jbtnSave)
                    .addComponent(jpnlControl, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jpnlTop, GroupLayout.DEFAULT_SIZE, 579, Short.MAX_VALUE)
            .addComponent(jtbpRacks, GroupLayout.DEFAULT_SIZE, 579, Short.MAX_VALUE)
        );
        // jpnlTop is held at 63 pixels high, and the tab pane takes the remaining height.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jpnlTop, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jtbpRacks, GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE))
        );
    }

    /**
     * Saves the snapshot from createHardwareData through updateRackRequestGlobal, then has the
     * controller refresh the view.
     */
    private void jbtnSaveActionPerformed(java.awt.event.ActionEvent evt) {

        HardwareConfigProximaController.HardwareData hwData = createHardwareData();

        if (!controller.updateRackRequestGlobal(hwData)) {
        }

        controller.updateViewRequest();

        // Disabling the button also reaches setSaveStateRequest(false) through the ChangeListener.
        jbtnSave.setEnabled(false);
    }

    /**
     * When HardwareConfig is editable for the user, save is enabled if either the On/Off pattern
     * or the rack-1 cards differ from the controller's state. The Off-button enabling is refreshed
     * in every case.
     */
    private void jrbnRacksItemStateChanged(ItemEvent evt) {

        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.HardwareConfig)) {

            boolean rackEnabledChanged = controller.isRackEnabledChanged(
                    jrbnOnRack1.isSelected(),
                    jrbnOnRack2.isSelected(),
                    jrbnOnRack3.isSelected(),
                    jrbnOnRack4.isSelected(),
                    jrbnOnRack5.isSelected(),
                    jrbnOnRack6.isSelected());

            HardwareConfigProximaController.HardwareData hwData = createHardwareData();

            boolean configChanged = controller.isHardwareConfigChanged(hwData);

            jbtnSave.setEnabled(rackEnabledChanged || configChanged);
        }

        updateRackRadioButtonsEnabledState();
    }

    /**
     * Mirrors the button's enabled state to the controller on each change event.
     */
    private void jbtnSaveStateChanged(ChangeEvent evt) {

        controller.setSaveStateRequest(jbtnSave.isEnabled());
    }

    /**
     * One-row model for a slot table. data is the row array passed in and edited in place. old
     * keeps only the value replaced by the latest setValueAt, which restoreValue puts back. The
     * column count comes from headers and is one less than data's length for the first table.
     */
    private class HardwareConfigTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;

        /**
         * Column titles: a range label, then one 1-based slot number per column.
         */
        private ArrayList<String> headers = new ArrayList<String>();
        /**
         * Row values; index 0 is the label cell, which is never editable.
         */
        private Object[] data = null;
        private Object old = null;
        /**
         * True for a table that does not start at slot 1; its last column reads PROC.
         */
        private boolean cpuSlot = false;
        /**
         * Cleared by the user-level lock, and checked last in isCellEditable.
         */
        private boolean isEditable = true;

        public HardwareConfigTableModel(int startSlot, int slotsNum, Object[] rowData) {

            // Examples: (0, 7) gives "Sloty 1-7" and then "1" to "7", 8 headers; (8, 8) gives
            // "Sloty 9-16" and then "9" to "16", 9 headers.
            headers.add(String.format("Sloty %s-%s", String.valueOf(startSlot + 1), String.valueOf(startSlot + slotsNum)));

            for (int i = startSlot; i < startSlot + slotsNum; i++) {

                headers.add(String.valueOf(i + 1));
            }

            cpuSlot = startSlot > 0;
            data = rowData;

        }

        public void setIsEditable(boolean isEditable) {

            this.isEditable = isEditable;
        }

        @Override
        public int getRowCount() {
            // The model always has exactly one row, and none of its methods check the row
            // argument.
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
         * Every column reports String, so JTable uses its default text renderer.
         */
        @Override
        public Class getColumnClass(int columnIndex) {

            return String.class;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {

            try {

                // In the CPU table the last column reads PROC whatever data holds there.
                if (cpuSlot && (columnIndex == headers.size() - 1)) {

                    return "PROC";

                } else {

                    // An index beyond data throws inside the try, and the method then returns
                    // null.
                    return data[columnIndex];
                }

            } catch (Exception e) {
            }

            return null;
        }

        /**
         * Stores an edited value. On a real change it saves the previous value in old, writes the
         * new one, recomputes the save button when HardwareConfig is editable, and fires a cell
         * update that reaches tableModelListenersMethod. An equal value does nothing. A null value
         * throws in the print before anything is written, the catch drops it, and the cell keeps
         * its value.
         */
        @Override
        public void setValueAt(Object value, int row, int col) {

            System.out.println("setValueAt");

            try {

                if (!data[col].equals(value)) {

                    System.out.println("value" + value.toString() + " data[col]=" + data[col]);

                    // old is saved first so the listener and restoreValue see the card that was
                    // replaced.
                    old = data[col];
                    data[col] = value;

                    // data already holds the new value, so createHardwareData below sees the edit.
                    if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.HardwareConfig)) {

                        boolean rackEnabledChanged = controller.isRackEnabledChanged(
                                jrbnOnRack1.isSelected(),
                                jrbnOnRack2.isSelected(),
                                jrbnOnRack3.isSelected(),
                                jrbnOnRack4.isSelected(),
                                jrbnOnRack5.isSelected(),
                                jrbnOnRack6.isSelected());

                        System.out.println("aaa111");

                        HardwareConfigProximaController.HardwareData hwData = createHardwareData();

                        System.out.println("aaa222");

                        boolean configChanged = controller.isHardwareConfigChanged(hwData);

                        System.out.println("aaa333");

                        System.out.println("configChanged=" + configChanged);

                        jbtnSave.setEnabled(rackEnabledChanged || configChanged);

                        System.out.println("aaa444");
                    }

                    // Fired last, after the save state is set. The listener's dialogs and
                    // validateCards run inside this call, before setValueAt returns.
                    fireTableCellUpdated(row, col);
                }

            } catch (Exception e) {

                // Any exception in this method, including ones thrown by listener code run through
                // the fire above, is printed and dropped.
                System.out.println("ex=" + e.getMessage());
            }
        }

        /**
         * Column 0 is never editable, and neither is any cell whose value contains "proc" in any
         * case or column 8 of the CPU table; every other cell follows the isEditable flag. A null
         * value in data would throw here.
         */
        @Override
        public boolean isCellEditable(int row, int col) {

            if (col == 0) {

                return false;
            }
            // slot procesora nie jest edytowalny
            if (data[col].toString().toLowerCase().contains("proc")) {

                return false;
            }

            // This check is needed besides the text check because getValueAt shows PROC at column
            // 8 while data there holds the stored card name.
            if (cpuSlot && (col == 8)) {

                return false;
            }

            return this.isEditable;
        }

        /**
         * The value replaced by the most recent change, or null before the first change.
         */
        public Object getOldValue() {

            return old;
        }

        /**
         * Writes old back into col without firing an event, so neither the listener nor validation
         * runs again. It restores the right value only when col is the column of the latest
         * change.
         */
        public void restoreValue(int col) {

            data[col] = old;
        }

        public List<Object> getData() {

            // Returns a fixed-size list over a copy of data[1..end], for example 8 entries for a
            // 9-value row; later model changes do not show in it.
            return Arrays.asList(Arrays.copyOfRange(data, 1, data.length));
        }
    }

    /**
     * Cell editor that shows a JComboBox of card names inside a panel. Closing the popup ends
     * editing, so a single pick commits without pressing Enter.
     */
    private class ComboBoxCellEditor extends AbstractCellEditor implements TableCellEditor {

        private static final long serialVersionUID = 1L;

        private JComboBox combo;
        private JPanel panel;

        public ComboBoxCellEditor(Object[] items) {

            // The combo is built from the array snapshot the caller made from the card list.
            this.combo = new JComboBox(items);

            this.combo.addPopupMenuListener(new PopupMenuListener() {

                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

                    // Stopping is deferred with invokeLater so the combo finishes the current
                    // event first; the table then reads getCellEditorValue and calls setValueAt.
                    // Closing on the same item stops too, and setValueAt sees an equal value and
                    // does nothing.
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            fireEditingStopped();
                        }
                    });
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {

                    // A cancelled popup ends editing without storing any value.
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            fireEditingCanceled();
                        }
                    });
                }
            });

            // GridLayout(1, 1) stretches the combo over the whole cell.
            panel = new JPanel(new GridLayout(1, 1));
            panel.setOpaque(true);
            panel.add(combo);
        }

        @Override
        public Object getCellEditorValue() {

            // The selected item is the value JTable passes to setValueAt when editing stops.
            return combo.getSelectedItem();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {

            try {

                // Preselects the cell's card. For a value not in its list, a non-editable
                // JComboBox keeps its previous selection.
                combo.setSelectedItem(value);

            } catch (Exception e) {
            }

            return panel;
        }
    }
}
