/*
 * Edits the per-line settings of the PBX's CO lines. A table holds one row per line, with an
 * editable description, recording mode, receiver type and value, and MSN/DDI table, and a detail
 * area below holds further settings of the selected line. The panel is the view of
 * CoLinesPrivilegesController: each user change goes to it as a ...Request call with the line's
 * model index, and data comes back through updateView and the update... methods. Edits are also
 * written into the row's CoLineData so that the table repaints without a reload. Listeners send
 * nothing while the updatingDetails flag is set, or when the user level makes the panel read-only.
 */
package pl.solletec.Libra.LibraPC.panels.colines.privileges;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.table.TableColumnModelExt;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes.ReceiverType;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;
import pl.solletec.Libra.LibraPC.panels.colines.privileges.CoLinesPrivilegesController.CoLineData;
import pl.solletec.Libra.LibraPC.panels.colines.privileges.CoLinesPrivilegesController.DOutItem;
import pl.solletec.Libra.LibraPC.swing.Item;
import pl.solletec.Libra.LibraPC.swing.Items;
import pl.solletec.Libra.LibraPC.swing.table.CustomDefaultTableCellRenderer;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;
import pl.solletec.Libra.LibraPC.toolbox.Pair;

/**
 * CO line privileges panel: table of lines (description, recording, ring answer, MSN/DDI
 * table) and the settings of the selected line below it.
 */
public class CoLinesPriviledgesViewPanel extends JPanel implements IPTab, CoLinesPrivilegesController.ICoLinesPrivilegesView {

    /**
     * Port kind of the selected line; it decides which dialing settings can be changed.
     */
    public enum CoLineType {
        ANALOG,
        DANALOG,
        OTHER
    }

    /**
     * Each constant's ordinal is the model column index, so the order of the constants must match
     * getValueAt, isCellEditable and setValueAt.
     */
    private enum Column {
        NO("Lp."),
        LOCATION("Lokalizacja"),
        TYPE("Typ"),
        DESC("Opis"),
        RECORDING("Nagrywanie"),
        RECEIVE("Odbiór dzwonienia"),
        NUMBER("Numer"),
        MSNDDI("Tablica MSN/DDI");

        /**
         * The name is replaced by its translation in updateLocale. Because enum constants are
         * shared, the translated header text is common to every instance of this panel.
         */
        private String columnName;

        Column(String columnName) {
            this.columnName = columnName;
        }

        public String getColumnName() {
            return columnName;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Throws for an index outside 0..7, since it indexes values() directly.
         */
        public static Column convert(int i) {
            return values()[i];
        }
    }

    /**
     * MSN/DDI table value that means external subscribers; -1 is no table.
     */
    private static final int MSNDDI_EXTERNAL = 100;

    /**
     * A line's recording mode id is an index into this array. updateLocale overwrites the entries
     * with translations in place, and setValueAt then maps the translated text back to the id.
     */
    private final String[] recordingModes = {"Brak", "Niski priorytet", "Wysoki priorytet", "Mieszany priorytet"};

    private final CoLinesPrivilegesController controller;
    private final UserLevelController ulc;
    private final CoLinesTableModel tableModel = new CoLinesTableModel();

    /**
     * Row objects of the table in display order. A row index is not a model line index;
     * getCoLineIdx converts between them.
     */
    private ArrayList<CoLineData> data = new ArrayList<CoLineData>();
    private ReceiverTypes receiverTypes;
    /**
     * The following lists are filled from the controller in updateView. getReceiverTypeNames
     * offers a receiver type only when its list is non-empty, and receiver ids index into these
     * lists.
     */
    private String[] extNumbers = new String[0];
    private String[] gww = new String[0];
    private String[] lmClass = new String[0];
    private String[] aOuts = new String[0];
    private DOutItem[] dOuts = new DOutItem[0];
    /**
     * Lines offered as TRANSIT receivers, looked up by id for display and by name when an edit is
     * stored.
     */
    private Items coLines = new Items();
    private String[] msnDdiTables = new String[0];

    /**
     * Set while the detail controls are filled from the model, so their listeners do not send
     * the same values back.
     */
    private boolean updatingDetails = false;

    /**
     * Model index of the line whose settings are shown in the detail controls.
     */
    private int detailsCoLineIdx = -1;

    /**
     * The order of steps matters. The components must exist before the level controller and the
     * table setup touch them. initDetails already consults isEditable. The controller is created
     * last and then asked for a full refresh, which fills the table through updateView.
     */
    public CoLinesPriviledgesViewPanel() {
        initComponents();

        // These hooks make the panel read-only. Level 1 always makes the table model and the
        // detail controls non-editable. Level 2 does the same only when this panel is not editable
        // for the current user.
        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                tableModel.setEditable(false);
                setDetailsEditable(false);
            }

            @Override
            protected void level2_User2() {
                if (!isPanelEditable(RestrictedPanel.CoLinesPriviledges)) {
                    level1_User1();
                }
            }
        };

        initTable();
        initDetails();
        updateLocale();

        controller = new CoLinesPrivilegesController(this);
        controller.updateViewRequest(true);
    }

    private void initTable() {
        jtblCoLines.setModel(tableModel);
        jtblCoLines.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jtblCoLines.getTableHeader().setFont(jtblCoLines.getTableHeader().getFont().deriveFont(Font.BOLD));
        jtblCoLines.getTableHeader().setReorderingAllowed(false);
        jtblCoLines.setRowHeight(25);
        jtblCoLines.setSortable(false);
        jtblCoLines.setHighlighters(HighlighterFactory.createSimpleStriping());
        jtblCoLines.setDefaultRenderer(Object.class, new CustomDefaultTableCellRenderer());
        // The column model is indexed by ordinal here. That works only while every column is
        // visible, which holds at construction time; later code uses getModelColumn instead.
        jtblCoLines.getColumnModel().getColumn(Column.NO.ordinal()).setMaxWidth(50);

        JTextField descField = new JTextField();
        descField.setDocument(new PDocument(31));
        jtblCoLines.getColumnModel().getColumn(Column.DESC.ordinal()).setCellEditor(new DefaultCellEditor(descField));
        jtblCoLines.getColumnModel().getColumn(Column.RECORDING.ordinal()).setCellEditor(new DefaultCellEditor(new JComboBox(recordingModes)));
        // Shows a combo or a text field depending on the receiver type of the row; updateView
        // replaces this editor with a fresh instance.
        jtblCoLines.getColumnModel().getColumn(Column.NUMBER.ordinal()).setCellEditor(new ReceiverNumberCellEditor());
        jtblCoLines.getColumnModel().getColumn(Column.MSNDDI.ordinal()).setCellEditor(new MsnDdiCellEditor());

        // Waiting for the end of an adjusting selection means the details are reloaded once per
        // selection change, not for every intermediate event.
        jtblCoLines.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    updateDetails();
                }
            }
        });
    }

    private void initDetails() {
        // The MSN and prefix fields are given documents patterned on 1 to 16 characters, each a
        // digit, '#' or '*'.
        jtxfMsn.setDocument(new PDocument("^([0-9]|#|\\*){1,16}$"));
        jtxfPrefix.setDocument(new PDocument("^([0-9]|#|\\*){1,16}$"));
        jtxfPrefixIntlIncoming.setDocument(new PDocument("^([0-9]|#|\\*){1,16}$"));
        jtxfPrefixIntlView.setDocument(new PDocument("^([0-9]|#|\\*){1,16}$"));
        jtxfPrefixIntlViewPlus.setDocument(new PDocument("^([0-9]|#|\\*){1,16}$"));

        // MSN and prefix values are sent both on Enter and on focus loss, so that leaving a field
        // without pressing Enter still stores the value.
        jtxfMsn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                commitMsn();
            }
        });
        jtxfMsn.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                commitMsn();
            }
        });
        jtxfPrefix.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                commitPrefix();
            }
        });
        jtxfPrefix.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                commitPrefix();
            }
        });
        // All three international prefix fields share one listener pair, and a commit from any of
        // them sends all three values.
        FocusAdapter intlFocus = new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                commitPrefixIntl();
            }
        };
        ActionListener intlAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                commitPrefixIntl();
            }
        };
        for (JTextField f : new JTextField[]{jtxfPrefixIntlIncoming, jtxfPrefixIntlView, jtxfPrefixIntlViewPlus}) {
            f.addFocusListener(intlFocus);
            f.addActionListener(intlAction);
        }
        jchbClir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int idx = getSelectedCoLineIdx();
                if (!updatingDetails && idx >= 0) {
                    controller.changeClirRequest(idx, jchbClir.isSelected());
                }
            }
        });
        jchbTransferCalling.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int idx = getSelectedCoLineIdx();
                if (!updatingDetails && idx >= 0) {
                    controller.changeTransferCallingRequest(idx, jchbTransferCalling.isSelected());
                }
            }
        });
        // After the flag is changed, the international prefix fields are requested again;
        // updatePrefixIntl enables or disables the three text fields according to the checkbox.
        jchbPrefixIntl.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int idx = getSelectedCoLineIdx();
                if (!updatingDetails && idx >= 0) {
                    controller.changePrefixIntlEnabledRequest(idx, jchbPrefixIntl.isSelected());
                    controller.updatePrefixIntlRequest(idx);
                }
            }
        });
        jcmbDialType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int idx = getSelectedCoLineIdx();
                // A negative selected index, for example during a model swap in updateDialTypes,
                // is not sent.
                if (!updatingDetails && idx >= 0 && jcmbDialType.getSelectedIndex() >= 0) {
                    controller.changeDialTypeRequest(idx, jcmbDialType.getSelectedIndex());
                }
            }
        });
        jcmbStartTime.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int idx = getSelectedCoLineIdx();
                if (!updatingDetails && idx >= 0 && jcmbStartTime.getSelectedIndex() >= 0) {
                    controller.changeCriterionsTimeStartRequest(idx, jcmbStartTime.getSelectedIndex());
                }
            }
        });
        // Nothing is selected yet, so the detail controls start disabled until updateDetails finds
        // a line.
        setDetailsEnabled(false);
    }

    private void commitMsn() {
        // Unlike the other commits, this one uses the line whose details are shown rather than the
        // current selection. A focus-lost commit that arrives after the selection has moved
        // therefore cannot target the wrong line.
        int idx = detailsCoLineIdx;
        if (!updatingDetails && idx >= 0) {
            controller.changeMSNRequest(idx, jtxfMsn.getText().trim());
        }
    }

    private void commitPrefix() {
        int idx = getSelectedCoLineIdx();
        if (!updatingDetails && idx >= 0) {
            controller.changePrefixRequest(idx, jtxfPrefix.getText().trim());
        }
    }

    /**
     * All three international prefix values are sent together, each with surrounding spaces
     * removed.
     */
    private void commitPrefixIntl() {
        int idx = getSelectedCoLineIdx();
        if (!updatingDetails && idx >= 0) {
            controller.changePrefixIntlIncomingRequest(idx, jtxfPrefixIntlIncoming.getText().trim());
            controller.changePrefixIntlViewRequest(idx, jtxfPrefixIntlView.getText().trim());
            controller.changePrefixIntlViewPlusRequest(idx, jtxfPrefixIntlViewPlus.getText().trim());
        }
    }

    /**
     * Treated as editable when no level controller is set.
     */
    private boolean isEditable() {
        return ulc == null || ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges);
    }

    private void setDetailsEditable(boolean editable) {
        jtxfMsn.setEditable(editable);
        jtxfPrefix.setEditable(editable);
        jtxfPrefixIntlIncoming.setEditable(editable);
        jtxfPrefixIntlView.setEditable(editable);
        jtxfPrefixIntlViewPlus.setEditable(editable);
        jchbClir.setEnabled(editable);
        jchbTransferCalling.setEnabled(editable);
        jchbPrefixIntl.setEnabled(editable);
        jcmbDialType.setEnabled(editable);
        jcmbStartTime.setEnabled(editable);
    }

    /**
     * Enabling a detail control needs both a selected line and an editable panel. The
     * international prefix fields also need their checkbox to be ticked.
     */
    private void setDetailsEnabled(boolean enabled) {
        boolean e = enabled && isEditable();
        jtxfMsn.setEnabled(e);
        jtxfPrefix.setEnabled(e);
        jchbClir.setEnabled(e);
        jchbTransferCalling.setEnabled(e);
        jchbPrefixIntl.setEnabled(e);
        jtxfPrefixIntlIncoming.setEnabled(e && jchbPrefixIntl.isSelected());
        jtxfPrefixIntlView.setEnabled(e && jchbPrefixIntl.isSelected());
        jtxfPrefixIntlViewPlus.setEnabled(e && jchbPrefixIntl.isSelected());
        // Dial type and start time are only switched off here. Turning them on is left to
        // updateDialTypeAndStartTime, which knows the port type of the line.
        if (!enabled) {
            jcmbDialType.setEnabled(false);
            jcmbStartTime.setEnabled(false);
        }
    }

    /**
     * Turns the location shown in a row back into the index of the line in the model. The table
     * leaves some lines out, so the row number cannot be used for that.
     */
    private int getCoLineIdx(int row) {
        // Returns -1 for a row outside the data and while the controller is not yet assigned, so
        // listeners that fire during construction send nothing.
        if (row < 0 || row >= data.size() || controller == null) {
            return -1;
        }
        String location = data.get(row).location;
        // VoIP lines sit on rack 0, slot 15 and are shown as "VoIP n" (n = port + 1).
        for (int i = 0; i < 64; i++) {
            if (LocationToolbox.getVoipLocStr(i + 1).equals(location)) {
                return controller.getColineIndex("0.15." + i);
            }
        }
        // A non-VoIP location is parsed as card and port and converted to its zero-based form for
        // the lookup. A location that cannot be parsed yields -1 and the change is dropped.
        try {
            return controller.getColineIndex(new CardPortLocation(location, false).toZeroBasedIndexString());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * Yields -1 when no row is selected.
     */
    private int getSelectedCoLineIdx() {
        return getCoLineIdx(jtblCoLines.getSelectedRow());
    }

    /**
     * Moves the detail area to the selected line and requests each of its settings from the
     * controller. With no selection, or a selection that maps to no line, the detail controls are
     * disabled instead.
     */
    private void updateDetails() {
        int idx = getSelectedCoLineIdx();
        int prevIdx = detailsCoLineIdx;
        detailsCoLineIdx = idx;
        // If the MSN field still has focus when the selection moves, its text is sent for the
        // previous line before the field is refilled, so typed but uncommitted input is not lost.
        if (prevIdx >= 0 && prevIdx != idx && jtxfMsn.isFocusOwner() && !updatingDetails) {
            controller.changeMSNRequest(prevIdx, jtxfMsn.getText().trim());
        }
        if (idx < 0) {
            setDetailsEnabled(false);
            return;
        }
        setDetailsEnabled(true);
        controller.updateMSNRequest(idx);
        controller.updateClirRequest(idx);
        controller.updateTransferCallRequest(idx);
        controller.updatePrefixRequest(idx);
        controller.updatePrefixIntlRequest(idx);
        controller.updateDialTypeAndStartTimeRequest(idx);
    }

    /**
     * Selects the first row whose location matches the given text ignoring case; a null location
     * or no match changes nothing.
     */
    public void changeRowSelectionByLocation(String location) {
        if (location == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            if (location.equalsIgnoreCase(data.get(i).location)) {
                final int row = i;
                // The selection is queued on the event thread, so it runs after events that are
                // already pending, such as a table refresh.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        jtblCoLines.setRowSelectionInterval(row, row);
                        jtblCoLines.scrollRowToVisible(row);
                    }
                });
                return;
            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc="ICoLinesPrivilegesView">
    @Override
    public void updateView(ArrayList<CoLineData> coLines, ReceiverTypes receiverTypes, boolean refreshTable) {
        // An open cell editor is stopped first, so its value is stored against the old rows before
        // the data is replaced.
        stopTableEditing();
        // The selected row index is kept so that the same position can be selected again after the
        // reload.
        int row = jtblCoLines.getSelectedRow();
        this.data = coLines;
        this.receiverTypes = receiverTypes;
        // The lists are refreshed before the editors are rebuilt, because the receiver type names
        // offered depend on which lists are empty.
        extNumbers = controller.getExtensions();
        gww = controller.getGwwGroups();
        lmClass = controller.getCoLineClasses();
        aOuts = controller.getAOuts();
        dOuts = controller.getDOuts();
        this.coLines = controller.getCoLinesPraAndVoipOnly();
        msnDdiTables = controller.getMsnDdiTablesForNonAnalogColines();

        // The model column is used because the user can hide columns through the column control,
        // which would shift ordinal positions in the visible column model.
        getModelColumn(Column.RECEIVE).setCellEditor(new DefaultCellEditor(new JComboBox(getReceiverTypeNames())));
        getModelColumn(Column.NUMBER).setCellEditor(new ReceiverNumberCellEditor());

        tableModel.fireTableDataChanged();
        // Restoring the selection: with none selected and 3 rows, row 0 is chosen. A former row 5
        // with only 3 rows left is clamped to row 2. With no rows at all the index stays negative
        // and nothing is selected.
        if (row < 0 && data.size() > 0) {
            row = 0;
        }
        if (row >= data.size()) {
            row = data.size() - 1;
        }
        if (row >= 0) {
            jtblCoLines.setRowSelectionInterval(row, row);
        }
        // Called explicitly so that the details are also refreshed, or disabled, when no selection
        // event fires, for example when the data is empty.
        updateDetails();
    }

    /**
     * getColumns(true) includes hidden columns, so the ordinal always finds the right column.
     */
    private TableColumn getModelColumn(Column column) {
        return ((TableColumnModelExt) jtblCoLines.getColumnModel()).getColumns(true).get(column.ordinal());
    }

    @Override
    public void updateMSN(String msn) {
        updatingDetails = true;
        jtxfMsn.setText(msn);
        updatingDetails = false;
    }

    @Override
    public void updateClir(boolean clir) {
        updatingDetails = true;
        jchbClir.setSelected(clir);
        updatingDetails = false;
    }

    @Override
    public void updateTransferCalling(boolean transferCalling) {
        updatingDetails = true;
        jchbTransferCalling.setSelected(transferCalling);
        updatingDetails = false;
    }

    /**
     * Dial type is fixed on an analog port, the start time on a DANALOG port can be chosen only
     * for dial type 3, and other ports have neither.
     */
    @Override
    public void updateDialTypeAndStartTime(int dialType, int criterionsTimeStart, CoLineType type) {
        // Out-of-range indexes leave the current combo selection unchanged, but the enabled state
        // below is still applied.
        updatingDetails = true;
        if (dialType >= 0 && dialType < jcmbDialType.getItemCount()) {
            jcmbDialType.setSelectedIndex(dialType);
        }
        if (criterionsTimeStart >= 0 && criterionsTimeStart < jcmbStartTime.getItemCount()) {
            jcmbStartTime.setSelectedIndex(criterionsTimeStart);
        }
        boolean editable = isEditable();
        switch (type) {
            case ANALOG:
                jcmbDialType.setEnabled(false);
                jcmbStartTime.setEnabled(editable);
                break;
            case DANALOG:
                jcmbDialType.setEnabled(editable);
                // Example: on a DANALOG port with dial type 3 the start time can be chosen; with
                // dial type 0 it is shown but disabled.
                jcmbStartTime.setEnabled(editable && dialType == 3);
                break;
            default:
                jcmbDialType.setEnabled(false);
                jcmbStartTime.setEnabled(false);
        }
        updatingDetails = false;
    }

    @Override
    public void updatePrefix(String prefix) {
        updatingDetails = true;
        jtxfPrefix.setText(prefix);
        updatingDetails = false;
    }

    @Override
    public void updateDialTypes(String[] dialTypes) {
        updatingDetails = true;
        jcmbDialType.setModel(new DefaultComboBoxModel(dialTypes));
        updatingDetails = false;
    }

    @Override
    public void updateStartTimes(String[] startTimes) {
        updatingDetails = true;
        jcmbStartTime.setModel(new DefaultComboBoxModel(startTimes));
        updatingDetails = false;
    }

    @Override
    public void updatePrefixIntl(Boolean prefixIntlEnabled, String prefixIntlIncoming, String prefixIntlView, String prefixIntlViewPlus) {
        updatingDetails = true;
        jchbPrefixIntl.setSelected(prefixIntlEnabled != null && prefixIntlEnabled);
        jtxfPrefixIntlIncoming.setText(prefixIntlIncoming);
        jtxfPrefixIntlView.setText(prefixIntlView);
        jtxfPrefixIntlViewPlus.setText(prefixIntlViewPlus);
        boolean e = isEditable() && jchbPrefixIntl.isSelected();
        jtxfPrefixIntlIncoming.setEnabled(e);
        jtxfPrefixIntlView.setEnabled(e);
        jtxfPrefixIntlViewPlus.setEnabled(e);
        updatingDetails = false;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Receiver">
    /**
     * Receiver types this PBX knows, in its own order; a type is offered only when there is
     * something to choose for it, as in the MSN/DDI tables.
     */
    private String[] getReceiverTypeNames() {
        // With no receiver types from the controller, every enum value is a candidate, in enum
        // order.
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<ReceiverType> types = new ArrayList<ReceiverType>();
        if (receiverTypes != null) {
            for (int i = 0; i < receiverTypes.getReceiverTypes().size(); i++) {
                types.add(receiverTypes.getReceiverType(i));
            }
        } else {
            types.addAll(Arrays.asList(ReceiverType.values()));
        }
        // Example: with an empty analog output list, AOUT is skipped. Types without a list, such
        // as LINKSUBSCRIBER, always pass through the default branch.
        for (ReceiverType rt : types) {
            switch (rt) {
                case SUBSCRIBER:
                    if (extNumbers.length == 0) continue;
                    break;
                case GWWGROUP:
                    if (gww.length == 0) continue;
                    break;
                case TRAFFICSCHEME:
                    if (lmClass.length == 0) continue;
                    break;
                case AOUT:
                    if (aOuts.length == 0) continue;
                    break;
                case DOUT:
                    if (dOuts.length == 0) continue;
                    break;
                case TRANSIT:
                    if (coLines.isEmpty()) continue;
                    break;
                default:
                    break;
            }
            // Names already present are not added twice, so a repeated type appears once in the
            // combo.
            if (!names.contains(rt.getName())) {
                names.add(rt.getName());
            }
        }
        return names.toArray(new String[0]);
    }

    /**
     * The stored receiver id is turned into display text. For SUBSCRIBER, GWWGROUP, TRAFFICSCHEME
     * and AOUT the id is an index into the list. DOUT and TRANSIT entries are found by their own
     * key or id. A LINKSUBSCRIBER shows its stored number.
     */
    private String getReceiverValueText(CoLineData d) {
        try {
            switch (d.receiverType) {
                case SUBSCRIBER:
                    return extNumbers[d.receiverId];
                case GWWGROUP:
                    return gww[d.receiverId];
                case TRAFFICSCHEME:
                    return lmClass[d.receiverId];
                case AOUT:
                    return aOuts[d.receiverId];
                case DOUT:
                    for (DOutItem dOut : dOuts) {
                        if (dOut.key.equals(d.receiverId)) {
                            return dOut.val;
                        }
                    }
                    return "";
                case TRANSIT:
                    Item item = coLines.findById(d.receiverId);
                    return item != null ? item.getName() : "";
                case LINKSUBSCRIBER:
                    return d.receiverNumber;
                default:
                    return "";
            }
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * Reverse of getReceiverValueText; a value not found in its list is stored as id 0.
     */
    private Pair<Integer, String> getReceiverValue(ReceiverType type, String value) {
        // Example: SUBSCRIBER with the third entry of extNumbers gives (2, ""). LINKSUBSCRIBER
        // with "123" gives (0, "123"), since it has no id. A DOUT value gives that output's key.
        int id = -1;
        String number = "";
        switch (type) {
            case SUBSCRIBER:
                id = Arrays.asList(extNumbers).indexOf(value);
                break;
            case GWWGROUP:
                id = Arrays.asList(gww).indexOf(value);
                break;
            case TRAFFICSCHEME:
                id = Arrays.asList(lmClass).indexOf(value);
                break;
            case AOUT:
                id = Arrays.asList(aOuts).indexOf(value);
                break;
            case DOUT:
                for (DOutItem dOut : dOuts) {
                    if (dOut.val.equals(value)) {
                        id = dOut.key;
                        break;
                    }
                }
                break;
            case TRANSIT:
                Item item = coLines.findByName(value);
                id = item != null ? item.getId() : -1;
                break;
            case LINKSUBSCRIBER:
                number = value;
                break;
            default:
                break;
        }
        return new Pair<Integer, String>(id == -1 ? 0 : id, number);
    }

    /**
     * A new receiver type starts with the first entry of its list.
     */
    private void setReceiverType(int row, ReceiverType type) {
        int idx = getCoLineIdx(row);
        if (idx < 0) {
            return;
        }
        CoLineData d = data.get(row);
        if (d.receiverType == type) {
            return;
        }
        // The type is sent before the value, and then the value is reset to the first entry of the
        // new type's list: DOUT uses the first output's key, TRANSIT the first line's id, and all
        // other types id 0.
        controller.setReceiverTypeRequest(idx, type);
        int id = 0;
        if (type == ReceiverType.DOUT && dOuts.length > 0) {
            id = dOuts[0].key;
        } else if (type == ReceiverType.TRANSIT && !coLines.isEmpty()) {
            id = coLines.get(0).getId();
        }
        controller.setReceiverValueRequest(idx, id, "");
        // The local row is updated as well, so the caller's row repaint shows the new type and
        // value at once.
        d.receiverType = type;
        d.receiverId = id;
        d.receiverNumber = "";
    }

    /**
     * One editor for the NUMBER column whose component follows the row's receiver type: a combo of
     * the matching list, a digits-only text field for LINKSUBSCRIBER, or an empty label for types
     * without a value.
     */
    private class ReceiverNumberCellEditor extends AbstractCellEditor implements TableCellEditor {

        private final JLabel emptyLabel = new JLabel("");
        private final JTextField linkSubscriberTextField = new JTextField();
        private JComboBox combo;
        /**
         * Set by each call to getTableCellEditorComponent, so that getCellEditorValue reads the
         * component that is currently shown.
         */
        private ReceiverType type = ReceiverType.NONE;

        ReceiverNumberCellEditor() {
            // Linked subscriber numbers are patterned on 1 to 16 digits, with no '#' or '*' as in
            // the detail fields.
            linkSubscriberTextField.setDocument(new PDocument("^([0-9]){1,16}$"));
        }

        @Override
        public Object getCellEditorValue() {
            switch (type) {
                case LINKSUBSCRIBER:
                    return linkSubscriberTextField.getText().trim();
                case SUBSCRIBER:
                case GWWGROUP:
                case TRAFFICSCHEME:
                case AOUT:
                case DOUT:
                case TRANSIT:
                    return combo != null && combo.getSelectedItem() != null ? combo.getSelectedItem().toString() : "";
                default:
                    return "";
            }
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // The current row's type decides the component; the receiver type of the row is read
            // when editing starts, not when the editor was created.
            type = data.get(row).receiverType;
            String[] items = null;
            switch (type) {
                case SUBSCRIBER:
                    items = extNumbers;
                    break;
                case GWWGROUP:
                    items = gww;
                    break;
                case TRAFFICSCHEME:
                    items = lmClass;
                    break;
                case AOUT:
                    items = aOuts;
                    break;
                case DOUT:
                    items = new String[dOuts.length];
                    for (int i = 0; i < dOuts.length; i++) {
                        items[i] = dOuts[i].val;
                    }
                    break;
                case TRANSIT:
                    items = coLines.getNames();
                    break;
                case LINKSUBSCRIBER:
                    linkSubscriberTextField.setText(value != null ? value.toString() : "");
                    return linkSubscriberTextField;
                default:
                    type = ReceiverType.NONE;
                    return emptyLabel;
            }
            // A new combo is built for each edit and preselects the shown text. setValueAt maps
            // the chosen text back to an id through getReceiverValue.
            combo = new JComboBox(items);
            combo.setSelectedItem(value);
            return combo;
        }
    }

    /**
     * Analog lines may only choose none or external subscribers; other lines also get the named
     * tables.
     */
    private class MsnDdiCellEditor extends AbstractCellEditor implements TableCellEditor {

        /**
         * A new combo replaces this one for each edit; the initial empty combo only serves if the
         * value is read before any edit.
         */
        private JComboBox combo = new JComboBox();

        @Override
        public Object getCellEditorValue() {
            return combo.getSelectedItem();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // The list is chosen per row: analog lines get the controller's analog list, and other
            // lines get the cached msnDdiTables.
            String[] items = data.get(row).isAnalog ? controller.getMsnDdiTablesForAnalogColines() : msnDdiTables;
            combo = new JComboBox(items);
            combo.setSelectedItem(value);
            return combo;
        }
    }

    /**
     * msnDdiTables is laid out as: entry 0 means no table, the last entry means external
     * subscribers, and the entries in between are tables 0, 1 and so on. Example with 5 entries:
     * value -1 shows entry 0, value 100 shows entry 4, and value 1 on a non-analog line shows
     * entry 2.
     */
    private String getMsnDdiText(CoLineData d) {
        Integer t = d.msnDdiTable;
        if (t == null || t < 0) {
            return msnDdiTables.length > 0 ? msnDdiTables[0] : "";
        }
        if (t == MSNDDI_EXTERNAL) {
            return msnDdiTables[msnDdiTables.length - 1];
        }
        // A table value on an analog line, or one past the named entries, falls through to entry
        // 0.
        if (!d.isAnalog && t + 1 < msnDdiTables.length - 1) {
            return msnDdiTables[t + 1];
        }
        return msnDdiTables.length > 0 ? msnDdiTables[0] : "";
    }

    private void setMsnDdiText(int row, String text) {
        int idx = getCoLineIdx(row);
        if (idx < 0 || text == null) {
            return;
        }
        // The reverse of getMsnDdiText. Text matching no entry stays -1, meaning no table. Example
        // with 5 entries: entry 2 stores 1, and entry 4 stores 100.
        Integer value = -1;
        if (text.equals(msnDdiTables[msnDdiTables.length - 1])) {
            value = MSNDDI_EXTERNAL;
        } else {
            for (int i = 1; i < msnDdiTables.length - 1; i++) {
                if (msnDdiTables[i].equals(text)) {
                    value = i - 1;
                    break;
                }
            }
        }
        controller.setMsnDdiTable(idx, value);
        // The local row is updated so the cell shows the stored value after setValueAt fires the
        // row update.
        data.get(row).msnDdiTable = value;
    }
    // </editor-fold>

    private class CoLinesTableModel extends AbstractTableModel {

        /**
         * Cleared by the level hook in the constructor. When false, no cell can be edited,
         * whatever its column.
         */
        private boolean editable = true;

        public void setEditable(boolean editable) {
            this.editable = editable;
        }

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public int getColumnCount() {
            return Column.values().length;
        }

        @Override
        public String getColumnName(int column) {
            return Column.convert(column).getColumnName();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            CoLineData d = data.get(rowIndex);
            switch (Column.convert(columnIndex)) {
                case NO:
                    // The Lp. column is the row position plus 1, not the line's model index.
                    return String.valueOf(rowIndex + 1);
                case LOCATION:
                    return d.location;
                case TYPE:
                    return d.type;
                case DESC:
                    return d.description;
                case RECORDING:
                    // A null or out-of-range mode id shows as an empty cell.
                    return (d.recordingModeId != null && d.recordingModeId >= 0 && d.recordingModeId < recordingModes.length) ? recordingModes[d.recordingModeId] : "";
                case RECEIVE:
                    return d.receiverType != null ? d.receiverType.getName() : "";
                case NUMBER:
                    return getReceiverValueText(d);
                case MSNDDI:
                    return getMsnDdiText(d);
            }
            return null;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            switch (Column.convert(columnIndex)) {
                case DESC:
                case RECORDING:
                case RECEIVE:
                case MSNDDI:
                    return editable;
                case NUMBER:
                    return editable && getValueAt(rowIndex, columnIndex) != null;
                default:
                    return false;
            }
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // Nothing is stored for a row that maps to no line, or for a null value.
            int idx = getCoLineIdx(rowIndex);
            if (idx < 0 || aValue == null) {
                return;
            }
            CoLineData d = data.get(rowIndex);
            String value = aValue.toString();
            switch (Column.convert(columnIndex)) {
                case DESC:
                    controller.changeDescriptionRequest(idx, value.trim());
                    d.description = value.trim();
                    break;
                case RECORDING:
                    // The text is looked up among the current, possibly translated, mode names; an
                    // unknown text is ignored.
                    int mode = Arrays.asList(recordingModes).indexOf(value);
                    if (mode >= 0) {
                        controller.changeRecordingModeIdRequest(idx, mode);
                        d.recordingModeId = mode;
                    }
                    break;
                case RECEIVE:
                    setReceiverType(rowIndex, ReceiverType.getByName(value));
                    break;
                case NUMBER:
                    if (d.receiverType == ReceiverType.LINKSUBSCRIBER && value.trim().isEmpty()) {
                        // The editor is removed before the error dialog is shown, so the empty
                        // number is discarded and the old value stays in the row.
                        jtblCoLines.removeEditor();
                        InternalDialog.showError(I18UIManager.getString("emptyNumber_str", "Podaj numer abonenta sieciowanego!"));
                        return;
                    }
                    Pair<Integer, String> p = getReceiverValue(d.receiverType, value);
                    controller.setReceiverValueRequest(idx, p.key, p.value);
                    d.receiverId = p.key;
                    d.receiverNumber = p.value;
                    break;
                case MSNDDI:
                    setMsnDdiText(rowIndex, value);
                    break;
                default:
                    return;
            }
            // Reached only by the storing branches; the row is repainted from the updated
            // CoLineData.
            fireTableRowsUpdated(rowIndex, rowIndex);
        }
    }

    /**
     * Translates the recording mode names, the column headers and the detail labels. The built-in
     * text is used whenever a translation is missing.
     */
    private void updateLocale() {
        for (int i = 0; i < recordingModes.length; i++) {
            // Keys are RECORDING_MODE0 to RECORDING_MODE3. Each lookup falls back to the current
            // text, so calling this again after a change of language translates from the previous
            // language's text.
            recordingModes[i] = I18UIManager.getString("RECORDING_MODE" + i, recordingModes[i]);
        }
        for (Column col : Column.values()) {
            // The enum constant name is the translation key, and the header is set on the model
            // column, so hidden columns get the new text too.
            col.setColumnName(I18UIManager.getString(col.name(), col.getColumnName()));
            getModelColumn(col).setHeaderValue(col.getColumnName());
        }
        // The recording editor is rebuilt because its combo holds its own copy of the names made
        // when it was created.
        getModelColumn(Column.RECORDING).setCellEditor(new DefaultCellEditor(new JComboBox(recordingModes)));
        jpnlDetails.setBorder(BorderFactory.createTitledBorder(I18UIManager.getString("jpnlDetails.border", "Ustawienia zaznaczonej linii")));
        jlblMsn.setText(I18UIManager.getString("jlblMsn.text", "Numer MSN/DDI linii:"));
        jlblPrefix.setText(I18UIManager.getString("jlblPrefix.text", "Prefiks:"));
        jlblDialType.setText(I18UIManager.getString("jlblDialType.text", "Typ wybierania:"));
        jlblStartTime.setText(I18UIManager.getString("jlblStartTime.text", "Start taryfikacji:"));
        jchbClir.setText(I18UIManager.getString("jchbClir.text", "CLIR"));
        jchbTransferCalling.setText(I18UIManager.getString("jchbTransferCalling.text", "Przekazywanie numeru dzwoniącego"));
        jchbPrefixIntl.setText(I18UIManager.getString("jchbPrefixIntl.text", "Prefiks międzynarodowy:"));
        jlblPrefixIntlIncoming.setText(I18UIManager.getString("jlblPrefixIntlIncoming.text", "przychodzący"));
        jlblPrefixIntlView.setText(I18UIManager.getString("jlblPrefixIntlView.text", "wyświetlany"));
        jlblPrefixIntlViewPlus.setText(I18UIManager.getString("jlblPrefixIntlViewPlus.text", "wyświetlany jako +"));
        jtblCoLines.setLocale(Locale.getDefault());
        jtblCoLines.getTableHeader().repaint();
    }

    /**
     * Stopping the editor stores its value through setValueAt instead of dropping it.
     */
    public void stopTableEditing() {
        if (jtblCoLines.getCellEditor() != null) {
            jtblCoLines.getCellEditor().stopCellEditing();
        }
    }

    @Override
    public void disposeView() {
    }

    @Override
    public void updateView() {
        if (controller != null) {
            controller.updateViewRequest(true);
        }
    }

    /**
     * Any edit is stored before relabelling, and then the data is reloaded so that the cell texts
     * and lists appear in the new language.
     */
    @Override
    public void localeChanged() {
        stopTableEditing();
        updateLocale();
        controller.updateViewRequest(true);
    }

    /**
     * Delegates to the level controller built in the constructor, whose overridden level hooks
     * make the table and details read-only.
     */
    @Override
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    private void initComponents() {
        jscpCoLines = new JScrollPane();
        jtblCoLines = new JXTable();
        jpnlDetails = new JPanel();
        jlblMsn = new JLabel();
        jtxfMsn = new JTextField();
        jlblPrefix = new JLabel();
        jtxfPrefix = new JTextField();
        jchbClir = new JCheckBox();
        jchbTransferCalling = new JCheckBox();
        jlblDialType = new JLabel();
        jcmbDialType = new JComboBox();
        jlblStartTime = new JLabel();
        jcmbStartTime = new JComboBox();
        jchbPrefixIntl = new JCheckBox();
        jlblPrefixIntlIncoming = new JLabel();
        jtxfPrefixIntlIncoming = new JTextField();
        jlblPrefixIntlView = new JLabel();
        jtxfPrefixIntlView = new JTextField();
        jlblPrefixIntlViewPlus = new JLabel();
        jtxfPrefixIntlViewPlus = new JTextField();

        setLayout(new BorderLayout());

        // The column control lets the user hide columns, which is why column lookups go through
        // getModelColumn.
        jtblCoLines.setColumnControlVisible(true);
        jscpCoLines.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12), jscpCoLines.getBorder()));
        jscpCoLines.setViewportView(jtblCoLines);
        add(jscpCoLines, BorderLayout.CENTER);

        jlblMsn.setText("Numer MSN/DDI linii:");
        jtxfMsn.setColumns(12);
        jlblPrefix.setText("Prefiks:");
        jtxfPrefix.setColumns(8);
        jchbClir.setText("CLIR");
        jchbTransferCalling.setText("Przekazywanie numeru dzwoniącego");
        jlblDialType.setText("Typ wybierania:");
        jlblStartTime.setText("Start taryfikacji:");
        jchbPrefixIntl.setText("Prefiks międzynarodowy:");
        jlblPrefixIntlIncoming.setText("przychodzący");
        jtxfPrefixIntlIncoming.setColumns(6);
        jlblPrefixIntlView.setText("wyświetlany");
        jtxfPrefixIntlView.setColumns(6);
        jlblPrefixIntlViewPlus.setText("wyświetlany jako +");
        jtxfPrefixIntlViewPlus.setColumns(6);

        GroupLayout layout = new GroupLayout(jpnlDetails);
        jpnlDetails.setLayout(layout);
        // The details are laid out in three rows: MSN, prefix, CLIR and caller number passing;
        // dial type and start time; and the international prefix checkbox with its three fields.
        // Labels are right-aligned in the first column.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jlblMsn)
                    .addComponent(jlblDialType)
                    .addComponent(jchbPrefixIntl))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jtxfMsn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18)
                        .addComponent(jlblPrefix)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jtxfPrefix, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18)
                        .addComponent(jchbClir)
                        .addGap(18)
                        .addComponent(jchbTransferCalling))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jcmbDialType, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                        .addGap(18)
                        .addComponent(jlblStartTime)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jcmbStartTime, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jlblPrefixIntlIncoming)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jtxfPrefixIntlIncoming, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18)
                        .addComponent(jlblPrefixIntlView)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jtxfPrefixIntlView, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18)
                        .addComponent(jlblPrefixIntlViewPlus)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jtxfPrefixIntlViewPlus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblMsn)
                    .addComponent(jtxfMsn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlblPrefix)
                    .addComponent(jtxfPrefix, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jchbClir)
                    .addComponent(jchbTransferCalling))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblDialType)
                    .addComponent(jcmbDialType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlblStartTime)
                    .addComponent(jcmbStartTime, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jchbPrefixIntl)
                    .addComponent(jlblPrefixIntlIncoming)
                    .addComponent(jtxfPrefixIntlIncoming, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlblPrefixIntlView)
                    .addComponent(jtxfPrefixIntlView, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlblPrefixIntlViewPlus)
                    .addComponent(jtxfPrefixIntlViewPlus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // The detail panel is wrapped so that it gets the same side and bottom margins as the
        // table above it.
        JPanel south = new JPanel(new BorderLayout());
        south.setBorder(BorderFactory.createEmptyBorder(0, 12, 12, 12));
        south.add(jpnlDetails, BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);
    }

    private JCheckBox jchbClir;
    private JCheckBox jchbPrefixIntl;
    private JCheckBox jchbTransferCalling;
    private JComboBox jcmbDialType;
    private JComboBox jcmbStartTime;
    private JLabel jlblDialType;
    private JLabel jlblMsn;
    private JLabel jlblPrefix;
    private JLabel jlblPrefixIntlIncoming;
    private JLabel jlblPrefixIntlView;
    private JLabel jlblPrefixIntlViewPlus;
    private JLabel jlblStartTime;
    private JPanel jpnlDetails;
    private JScrollPane jscpCoLines;
    private JXTable jtblCoLines;
    private JTextField jtxfMsn;
    private JTextField jtxfPrefix;
    private JTextField jtxfPrefixIntlIncoming;
    private JTextField jtxfPrefixIntlView;
    private JTextField jtxfPrefixIntlViewPlus;
}
