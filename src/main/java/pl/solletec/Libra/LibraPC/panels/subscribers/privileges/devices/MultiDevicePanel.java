/*
 * Edits the list of devices attached to one extension, shown as a table with location, port type,
 * delay, edit and remove columns, plus an add combo and button and a two-option ringing strategy.
 * updateView must run first: it stores the shared ExtensionData, listener, controller and key,
 * sorts the controller's free card locations into analog, digital and ISDN sets, installs the
 * location and delay editors and fills one table row per device. After that, each change made here
 * mutates data.devices or data.ringingType in place and then calls
 * controller.extensionUpdateRequest with the same key and object. Changes come from cell edits
 * through the table model listener, add, remove or the strategy radios. Table rows and
 * data.devices entries are kept in one order, so a model row index is used directly as the device
 * index.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;
import org.jdesktop.swingx.autocomplete.ComboBoxCellEditor;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.pbx.CardLocItem;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.panels.subscribers.privileges.ComboLocItem;
import pl.solletec.Libra.LibraPC.panels.subscribers.privileges.PrivilegesController;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.SimpleTableModel;
import pl.solletec.Libra.LibraPC.toolbox.RandomizeToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Holds at most four devices: the add handler checks the device count, and the table listener
 * disables the add button once four rows exist.
 */
public class MultiDevicePanel extends javax.swing.JPanel {

    /**
     * Set by disableControls and read by the table listener, so row count changes never re-enable
     * the add button once the panel is read only.
     */
    private boolean readOnly = false;

    /**
     * Leaves only the edit column (3) editable, so locations, delays and removals can no longer
     * change while the edit button still opens details; the add controls and strategy radios are
     * disabled as well.
     */
    public void disableControls() {
        this.readOnly = true;
        SimpleTableModel ptm = (SimpleTableModel)jtblMembers1.getModel();
        ptm.setEditableCols(new Integer[] {3});
        jcmbAdd.setEnabled(false);
        jbtnAdd.setEnabled(false);
        jpnlStrategy.setEnabled(false);
        jrbtAdding.setEnabled(false);
        jrbtMoving.setEnabled(false);
    }


    /**
     * Renders the port type column, whose model holds tags such as ANALOG or VOIP, as the display
     * text PrivilegesController.getPortTypeStrByTag returns for that tag.
     */
    private class PortTypeCellRenderer extends DefaultTableCellRenderer  {

        public PortTypeCellRenderer() {}

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            value = PrivilegesController.getPortTypeStrByTag(value.toString());
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }        
    }

    /**
     * Builds the shown location for a view row from the device in data.devices, not from the table
     * model. VoIP gives the localized stack label plus voipEndpointIdx+1 (index 0 shows as "Stos
     * 1" with the default text), and external gives its number. Analog, digital and ISDN wrap
     * their location in a ComboLocItem with one fixed card type per kind. Any other device class
     * yields null.
     */
    private Object getValue(JTable table, int row) {
        Object value = null;

        // data.devices is indexed in model order, so the view row is converted first; both orders
        // match while table sorting stays off.
        int modelRow = table.convertRowIndexToModel(row);
        if(data.devices.get(modelRow) instanceof PrivilegesController.ExtensionData. VoipDevice1) {
            PrivilegesController.ExtensionData. VoipDevice1 get = (PrivilegesController.ExtensionData. VoipDevice1)data.devices.get(modelRow);
            value = I18UIManager.getString("STACK", "Stos") + " " + (get.voipEndpointIdx+1);
        }
        else if(data.devices.get(modelRow) instanceof PrivilegesController.ExtensionData. ExternalDevice1) {
            PrivilegesController.ExtensionData. ExternalDevice1 get = (PrivilegesController.ExtensionData. ExternalDevice1)data.devices.get(modelRow);
            value = get.number;
        }
        else if(data.devices.get(modelRow) instanceof PrivilegesController.ExtensionData. DigitalDevice1) {
            PrivilegesController.ExtensionData. DigitalDevice1 dDev = (PrivilegesController.ExtensionData.DigitalDevice1)data.devices.get(modelRow);
            value = new ComboLocItem(ComboLocItem.LocType.DIGITAL, new CardLocItem(dDev.location, Card.CardType.DSYS2, 0), true);
        }
        else if(data.devices.get(modelRow) instanceof PrivilegesController.ExtensionData. IsdnDevice1) {
            PrivilegesController.ExtensionData. IsdnDevice1 iDev = (PrivilegesController.ExtensionData.IsdnDevice1)data.devices.get(modelRow);
            value = new ComboLocItem(ComboLocItem.LocType.ISDN, new CardLocItem(iDev.location, Card.CardType.BRA1, 0), true);
        }
        else if(data.devices.get(modelRow) instanceof PrivilegesController.ExtensionData. AnalogDevice1) {
            PrivilegesController.ExtensionData. AnalogDevice1 aDev = (PrivilegesController.ExtensionData.AnalogDevice1)data.devices.get(modelRow);
            value = new ComboLocItem(ComboLocItem.LocType.ANALOG, new CardLocItem(aDev.location, Card.CardType.LOC4, 0), true);
        }
        return value;
    }
    
    /**
     * Ignores the cell's model value and shows getValue for the row, so column 0 displays stack
     * labels, external numbers or location items instead of the raw location string.
     */
    private class LocationCellRenderer extends DefaultTableCellRenderer  {
        
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            value = getValue(table, row);

            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    };

    /**
     * Column 0 editor that switches per row between an autocomplete combo of free card locations
     * (analog, digital and ISDN rows) and a plain text field (other rows). The location sets are
     * the panel's own sets, refilled by updateView before it installs a new editor.
     */
    private class LocationCellEditor extends AbstractCellEditor implements TableCellEditor {

        final JComboBox comboBox;
        final JTextField textField;
        DefaultCellEditor dce;
        ComboBoxCellEditor cce;

        HashSet<CardLocItem> availableAnalogLocations;
        HashSet<CardLocItem> availableDigitalLocations;
        HashSet<CardLocItem> availableIsdnLocations;

        public LocationCellEditor(HashSet<CardLocItem> availableAnalogLocations, HashSet<CardLocItem> availableDigitalLocations, HashSet<CardLocItem> availableIsdnLocations) {
            this.comboBox = new JComboBox();
            this.textField = new JTextField();
            dce = new DefaultCellEditor(textField);
            cce = new ComboBoxCellEditor(comboBox);
            this.availableAnalogLocations = availableAnalogLocations;
            this.availableDigitalLocations = availableDigitalLocations;
            this.availableIsdnLocations = availableIsdnLocations;

            AutoCompleteDecorator.decorate(comboBox);

            // Closing the combo popup stops editing at once, so picking an item commits it to the
            // model; that fires the UPDATE event whose handler writes the location into
            // data.devices.
            comboBox.addPopupMenuListener(new PopupMenuListener() {
                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    if(jtblMembers1.getCellEditor() != null)
                    jtblMembers1.getCellEditor().stopCellEditing();
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                }
            });

        }

        /**
         * Records which delegate the last getTableCellEditorComponent call chose: 1 for the combo,
         * 0 for the text field, -1 before any edit. With -1, getCellEditorValue returns an empty
         * string.
         */
        int id = -1;

        /**
         * For the combo, a chosen ComboLocItem of analog, digital or ISDN type is turned back into
         * its plain location string, which is the form the model and data.devices store. Any other
         * location type gives its enum name, and a value that is not a ComboLocItem is returned
         * unchanged.
         */
        @Override
        public Object getCellEditorValue() {
            switch (id) {
                case 0:
                    return dce.getCellEditorValue();
                case 1:
                    Object cellEditorValue = cce.getCellEditorValue();
                    if(cellEditorValue instanceof ComboLocItem) {
                        ComboLocItem cli = (ComboLocItem)cellEditorValue;
                        switch(cli.getLocType()) {
                            case ANALOG:
                            case DIGITAL:
                            case ISDN:
                                return cli.getCardLocItem().getLoc();
                            default:
                                return cli.getLocType().name();
                        }
                    }
                    return cellEditorValue;
                default:
                    return "";
            }
        }

        @Override
        public Component getTableCellEditorComponent(JTable table,
                Object value, boolean isSelected, int row, int column) {
            // The port type is read from column 1 of the same row and decides which location set
            // fills the combo.
            String portType = table.getValueAt(row, 1).toString();
            TableModel model = table.getModel();
            // Collects locations already used by the other rows so the combo offers only free
            // ones; the row being edited is skipped, so its own current location stays selectable.
            // Only the first space-separated token of each value counts, and rows whose token is
            // VOIP or EXTERNAL are ignored. The match against the available sets uses
            // List.contains and so depends on CardLocItem.equals for items built here with a null
            // card type.
            ArrayList<CardLocItem> otherLocations = new ArrayList<CardLocItem>();
            for (int i = 0; i < model.getRowCount(); i++) {
                if (i != row) {
                    Object valueAt = model.getValueAt(i, column);
                    if (valueAt != null) {
                        String valStr = valueAt.toString();
                        String[] split = valStr.split(" +");
                        if (!"VOIP".equals(split[0]) && !"EXTERNAL".equals(split[0])) {
                            CardLocItem o = new CardLocItem(split[0], null, 1);
                            if(!otherLocations.contains(o)) {
                                otherLocations.add(o);
                            }
                        }
                    }
                }
            }
            // The combo is emptied and refilled at each edit start because the free locations
            // depend on what the other rows hold at that moment.
            comboBox.removeAllItems();
            if("ANALOG".equals(portType)) {
                id = 1;
                for(CardLocItem o : availableAnalogLocations) {
                    if (!otherLocations.contains(o)) {
                        comboBox.addItem(new ComboLocItem(ComboLocItem.LocType.ANALOG, o, true));
                    }
                }
            }
            else if("DIGITAL".equals(portType)) {
                id = 1;
                for(CardLocItem o : availableDigitalLocations) {
                    if (!otherLocations.contains(o)) {
                        comboBox.addItem(new ComboLocItem(ComboLocItem.LocType.DIGITAL, o, true));
                    }
                }
            }
            else if("ISDN".equals(portType)) {
                id = 1;
                for(CardLocItem o : availableIsdnLocations) {
                    if (!otherLocations.contains(o)) {
                        comboBox.addItem(new ComboLocItem(ComboLocItem.LocType.ISDN, o, true));
                    }
                }
            }
            else {
                // Rows of any other port type fall back to the plain text field delegate.
                id = 0;
            }


            switch (id) {
                case 1:
            // The combo delegate is handed getValue's ComboLocItem rather than the raw model
            // string, so the current value has the same type as the list entries.
            return  cce.getTableCellEditorComponent(table, getValue(table, row), isSelected, row, column);
                default:
            return  dce.getTableCellEditorComponent(table, value, isSelected, row, column);
            }
        }
        
        /**
         * Refuses editing for VOIP and EXTERNAL rows; the row comes from the mouse position for
         * mouse events and from the selected row otherwise. When no row is found (-1), the port
         * check is skipped and AbstractCellEditor's default answer applies. The event source is
         * cast to JXTable, so this editor must sit on one.
         */
        @Override
        public boolean isCellEditable(EventObject e) {
            JXTable table = (JXTable) e.getSource();

            int rowAtPoint;
            if (e instanceof MouseEvent) {
                MouseEvent m = (MouseEvent) e;
                rowAtPoint = table.rowAtPoint(m.getPoint());
            }
            else {
                rowAtPoint = table.getSelectedRow();
            }
            if (rowAtPoint > -1) {
                String portType = table.getValueAt(rowAtPoint, 1).toString();
                if("VOIP".equals(portType) || "EXTERNAL".equals(portType)) {
                    return false;
                }
            }
            return super.isCellEditable(e);
        }
    }

    /**
     * Default column titles in column order 0 to 4. updateLocale overwrites each element in place
     * with its translation (key "headers" plus the index) and sets it as that column's header.
     */
    private final String headers[] = new String[]{"Lokalizacja", "Typ portu", "Zwłoka", "Edytuj", "Usuń"};

    /**
     * initComponents creates it with columns 0, 2, 3 and 4 editable, leaving the port type column
     * fixed.
     */
    private class DevicesTableModel extends SimpleTableModel {
        public DevicesTableModel(String headers[], Integer[] editableCols) {
            super(headers, editableCols);
        }
    }

    /**
     * True only while updateView runs, so the strategy radio listener ignores the selection
     * updateView sets and sends no update request for it.
     */
    private boolean isUpdating = false;

    /**
     * This field and the next four are set only by updateView. The add, remove, cell-update and
     * strategy handlers dereference data and controller, so they require updateView to have run
     * with a non-null controller.
     */
    private ActionListener listener = null;
    private PrivilegesController controller = null;
    private int extKey = -1;
    /**
     * Passed as the last argument when the add button creates a VoIP device.
     */
    private boolean voipEp0AutoPnpEnabled = false;

    private PrivilegesController.ExtensionData data = null;
    
    /**
     * Free locations from controller.getAvailableLocations, split by card type. These final sets
     * are shared by reference with each LocationCellEditor, so clearing and refilling them in
     * updateView also changes what an installed editor offers.
     */
    private final HashSet<CardLocItem> availableAnalogLocations = new HashSet<CardLocItem>();
    private final HashSet<CardLocItem> availableDigitalLocations = new HashSet<CardLocItem>();
    private final HashSet<CardLocItem> availableIsdnLocations = new HashSet<CardLocItem>();

    /**
     * Builds the components, then installs the renderers, the edit and remove button editors and
     * one model listener. The location and delay editors come later, from updateView, because they
     * need the controller's data.
     */
    public MultiDevicePanel() {
        initComponents();
        jtblMembers1.getTableHeader().setFont(jtblMembers1.getTableHeader().getFont().deriveFont(Font.BOLD));
        jtblMembers1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jtblMembers1.setHighlighters(HighlighterFactory.createSimpleStriping());
        jtblMembers1.getColumnModel().getColumn(1).setCellRenderer(new PortTypeCellRenderer());
        jtblMembers1.getColumnModel().getColumn(0).setCellRenderer(new LocationCellRenderer());


        // EDIT button
        jtblMembers1.getColumnModel().getColumn(3).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/edit.png"));
        jtblMembers1.getColumnModel().getColumn(3).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/edit.png") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The editing row is captured now; the rest runs later on the event thread, after
                // the button click completes. The cell edit is stopped before the listener gets
                // "SHOW_EDIT" with the model row as both source and id.
                int row = jtblMembers1.getEditingRow();
                final int modelRow = jtblMembers1.convertRowIndexToModel(row);
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if(jtblMembers1.getCellEditor() != null)
                            jtblMembers1.getCellEditor().stopCellEditing();
                        if(listener != null) {
                            ActionEvent evt = new ActionEvent((Integer)modelRow, modelRow, "SHOW_EDIT");
                            listener.actionPerformed(evt);
                        }
                    }
                });
            }
        });

        // REMOVE button
        jtblMembers1.getColumnModel().getColumn(4).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"));
        jtblMembers1.getColumnModel().getColumn(4).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/remove.png") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Removes the row from the table model and the same index from data.devices,
                // keeping both lists aligned, then requests the update. If exactly one device
                // remains, the listener gets "DETAILS_REFRESH" with the removed model row; if more
                // remain, the first row is selected; with none left neither happens.
                int row = jtblMembers1.getEditingRow();
                final int modelRow = jtblMembers1.convertRowIndexToModel(row);
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        SimpleTableModel stm = (SimpleTableModel) jtblMembers1.getModel();
                        stm.removeRow(modelRow);

                        data.devices.remove(modelRow);
                        controller.extensionUpdateRequest(extKey, data);

                        if (data.devices.size() == 1) {
                            if (listener != null) {
                                ActionEvent evt = new ActionEvent((Integer) modelRow, modelRow, "DETAILS_REFRESH");
                                listener.actionPerformed(evt);
                            }
                        }
                        else if (data.devices.size() > 1) {
                            jtblMembers1.setRowSelectionInterval(0, 0);
                        }
                    }
                });
            }
        });

        final SimpleTableModel stm = (SimpleTableModel) jtblMembers1.getModel();
        // Runs for every model change. It first enables the add button below four rows (unless
        // read only) and disables it at four or more: adding a fourth row disables it and removing
        // one enables it again.
        stm.addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {

                if (stm.getRowCount() < 4) {
                    if(!readOnly)
                        jbtnAdd.setEnabled(true);
                } else {
                    jbtnAdd.setEnabled(false);
                }

                switch (e.getType()) {
                    case javax.swing.event.TableModelEvent.UPDATE:
                        // Only UPDATE events naming a real row and column are copied back: column
                        // 0 as the trimmed location string, column 2 parsed by stringToDelay, each
                        // followed by an update request. The event's row indexes data.devices
                        // directly, which relies on both lists sharing one order. Button columns
                        // and row inserts or deletes change no device data.
                        if (e.getFirstRow() > -1 && e.getColumn() > -1) {
                            TableModel model = (TableModel) e.getSource();
                            Object valueAt = model.getValueAt(e.getFirstRow(), e.getColumn());
                            if (valueAt != null) {
                                String dataStr = valueAt.toString().trim();
                                switch (e.getColumn()) {
                                    case 0: // location
                                        data.devices.get(e.getFirstRow()).location = dataStr;
                                        controller.extensionUpdateRequest(extKey, data);
                                        break;
                                    case 2: // delay
                                        data.devices.get(e.getFirstRow()).delay = stringToDelay(dataStr);
                                        controller.extensionUpdateRequest(extKey, data);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                }
            }
        });

    }

    /**
     * Installs a new autocomplete combo editor on the given column, replacing any earlier one, and
     * fills it from values, with null or empty entries shown as "----". As in LocationCellEditor,
     * closing the popup stops editing so a pick commits at once.
     */
    private void setColumnComboBoxEditor(final JTable table, int column, String[] values) {

        JComboBox comboBox = new JComboBox();
        AutoCompleteDecorator.decorate(comboBox);
        comboBox.removeAllItems();
        for(String row : values) {
            if(StringToolbox.isEmptyOrNull(row))
                row = "----";
            comboBox.addItem(row);
        }

        table.getColumnModel().getColumn(column).setCellEditor(new ComboBoxCellEditor(comboBox));


        comboBox.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    if(table.getCellEditor() != null)
                        table.getCellEditor().stopCellEditing();
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });

    }

    /**
     * Formats seconds as the number, a space and the localized seconds abbreviation: 5 gives "5 s"
     * with the default text. stringToDelay depends on that space.
     */
    public String delayToString(Integer delay) {
        return delay.toString() + " " + I18UIManager.getString("secondsAbbr", "s");
    }

    /**
     * Parses the text before the first space, so "5 s" gives 5. Text without a space makes indexOf
     * return -1 and substring throw, and a non-numeric prefix makes Integer.valueOf throw
     * NumberFormatException.
     */
    public Integer stringToDelay(String s) {
        return Integer.valueOf(s.substring(0, s.indexOf(' ')));
    }

    /**
     * Maps a device's class to the tag stored in column 1, which the editors and the add handler
     * compare against. Any other subclass throws a RuntimeException.
     */
    private String getPortType(PrivilegesController.ExtensionData.AbstractDevice dev) {
        if (dev instanceof PrivilegesController.ExtensionData.AnalogDevice1) {
            return "ANALOG";
        } else if (dev instanceof PrivilegesController.ExtensionData.DigitalDevice1) {
            return "DIGITAL";
        } else if (dev instanceof PrivilegesController.ExtensionData.IsdnDevice1) {
            return "ISDN";
        } else if (dev instanceof PrivilegesController.ExtensionData.ExternalDevice1) {
            return "EXTERNAL";
        } else if (dev instanceof PrivilegesController.ExtensionData.VoipDevice1) {
            return "VOIP";
        } else {
            throw new RuntimeException("Unexpected extension device.");
        }
    }

    /**
     * With a null controller this only refills the add combo and relabels, leaving the table and
     * editors unchanged; with a non-null controller, data must be non-null. The add combo is
     * filled in the order ANALOG, DIGITAL, ISDN, EXTERNAL, VOIP, which is the index order
     * jbtnAddActionPerformed switches on.
     */
    public void updateView(PrivilegesController.ExtensionData data, ActionListener listener, PrivilegesController controller, int extKey, boolean voipEp0AutoPnpEnabled) {
        System.out.println("MultiDevicePanel:: START");
        isUpdating = true;
        jcmbAdd.removeAllItems();
            jcmbAdd.addItem(PrivilegesController.getPortTypeStrByTag("ANALOG"));
            jcmbAdd.addItem(PrivilegesController.getPortTypeStrByTag("DIGITAL"));
            jcmbAdd.addItem(PrivilegesController.getPortTypeStrByTag("ISDN"));
            jcmbAdd.addItem(PrivilegesController.getPortTypeStrByTag("EXTERNAL"));
            jcmbAdd.addItem(PrivilegesController.getPortTypeStrByTag("VOIP"));

        this.listener = listener;
        this.controller = controller;
        this.extKey = extKey;
        this.voipEp0AutoPnpEnabled = voipEp0AutoPnpEnabled;
        this.data = data;

        if(controller != null) {

            long startTime = System.currentTimeMillis();
            availableIsdnLocations.clear();
            availableDigitalLocations.clear();
            availableAnalogLocations.clear();
            // Card types outside the three case groups match no case and join no set, so they
            // never appear as location choices.
            HashMap<Integer, CardLocItem> availableLocations = controller.getAvailableLocations(extKey);
            for(CardLocItem v : availableLocations.values()) {
                switch(v.getCardType()) {
                    case DSYS2:
                    case DSYS4:
                    case DSYS8:
                        availableDigitalLocations.add(v);
                        break;
                    case LOC4:
                    case LOC8:
                        availableAnalogLocations.add(v);
                        break;
                    case BRA1:
                    case BRA2:
                    case BRA4:
                    case BRA6:
                    case BRA8:
                        availableIsdnLocations.add(v);
                        break;
                }
            }
            // The first printed time covers fetching and sorting the locations; the second is
            // measured from the same start and also includes filling the table.
            long stopTime = System.currentTimeMillis();
            long elapsedTime = stopTime - startTime;
            System.out.println("MultiDevicePanel::updateView: elapsedTime1="+elapsedTime);

            // A new LocationCellEditor replaces any earlier one and holds the refilled sets.
            jtblMembers1.getColumnModel().getColumn(0).setCellEditor(new LocationCellEditor(availableAnalogLocations, availableDigitalLocations, availableIsdnLocations));

            // Delay choices use the same "number, space, abbreviation" format as delayToString, so
            // a picked entry parses back through stringToDelay and matches the text of existing
            // cells.
            String[] delaysStr = new String[PrivilegesController.delays.length];
            for (int i = 0; i < PrivilegesController.delays.length; i++) {
                delaysStr[i] = PrivilegesController.delays[i] + " " + I18UIManager.getString("secondsAbbr", "s");
            }
            setColumnComboBoxEditor(jtblMembers1, 2, delaysStr);
            
            // ringingType true selects the adding strategy and false the moving one; isUpdating is
            // still true here, so the radio listener does not send this choice back.
            if (data.ringingType) {
                jrbtAdding.setSelected(true);
                System.out.println("jrbtAdding true");
            } else {
                jrbtMoving.setSelected(true);
                System.out.println("jrbtMoving true");
            }

            // Rows are rebuilt in data.devices order. addRow produces insert events, which skip
            // the listener's UPDATE branch, so filling the table writes nothing back.
            SimpleTableModel stm = (SimpleTableModel) jtblMembers1.getModel();
            stm.removeAllRows();

            for (int i = 0; i < data.devices.size(); i++) {
                stm.addRow(new Object[]{data.devices.get(i).location,
                            getPortType(data.devices.get(i)),
                            delayToString(data.devices.get(i).delay),
                            I18UIManager.getString("EDIT", "Edytuj"),
                            I18UIManager.getString("DELETE", "Usuń")
                        });
            }

            stopTime = System.currentTimeMillis();
            elapsedTime = stopTime - startTime;
            System.out.println("MultiDevicePanel::updateView: elapsedTime2="+elapsedTime);
        }

        // Runs on every call, with or without a controller.
        updateLocale();

        isUpdating = false;


    }

    /**
     * Each label is replaced by its translation, with the currently shown text as the fallback, so
     * a missing key keeps the present text. Because headers elements are overwritten, later calls
     * fall back to the previously translated header.
     */
    private void updateLocale() {
        ((TitledBorder) getBorder()).setTitle(I18UIManager.getString("MultiDevicePanel.title", ((TitledBorder) getBorder()).getTitle()));
        ((TitledBorder) jpnlStrategy.getBorder()).setTitle(I18UIManager.getString("jpnlStrategy.title", ((TitledBorder) jpnlStrategy.getBorder()).getTitle()));
        jbtnAdd.setText(I18UIManager.getString("jbtnAdd.text", jbtnAdd.getText()));
        jrbtAdding.setText(I18UIManager.getString("jrbtAdding.text", jrbtAdding.getText()));
        jrbtMoving.setText(I18UIManager.getString("jrbtMoving.text", jrbtMoving.getText()));
        for (int i = 0; i < headers.length; i++) {
            headers[i] = I18UIManager.getString("headers" + i, headers[i]);
            jtblMembers1.getColumnModel().getColumn(i).setHeaderValue(headers[i]);
        }
    }

    /**
     * Creates and lays out the components: the add combo and button on top, the table in a scroll
     * pane below, the strategy radios at the bottom. The radios share buttonGroup1, so at most one
     * is selected. Only jrbtAdding has an item listener, and choosing jrbtMoving deselects it and
     * fires that listener too.
     */
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jpnlStrategy = new javax.swing.JPanel();
        jrbtAdding = new javax.swing.JRadioButton();
        jrbtMoving = new javax.swing.JRadioButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jtblMembers1 = new org.jdesktop.swingx.JXTable();
        jcmbAdd = new javax.swing.JComboBox();
        jbtnAdd = new javax.swing.JButton();

        setBorder(javax.swing.BorderFactory.createTitledBorder("Wielozacisk"));

        jpnlStrategy.setBorder(javax.swing.BorderFactory.createTitledBorder("Strategia"));
        jpnlStrategy.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        buttonGroup1.add(jrbtAdding);
        jrbtAdding.setText("Dołączanie dzwoniących");
        jrbtAdding.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbtAddingItemStateChanged(evt);
            }
        });
        jpnlStrategy.add(jrbtAdding);

        buttonGroup1.add(jrbtMoving);
        jrbtMoving.setText("Przechodzenie dzwoniących");
        jpnlStrategy.add(jrbtMoving);

        jScrollPane1.setHorizontalScrollBar(null);
        jScrollPane1.setMinimumSize(new java.awt.Dimension(150, 50));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(350, 202));

        // Sorting is switched off, which keeps view rows equal to model rows and to data.devices
        // indexes.
        jtblMembers1.setModel(new DevicesTableModel(headers, new Integer[]{0, 2, 3, 4}));
        jtblMembers1.setMaximumSize(new java.awt.Dimension(300, 300));
        jtblMembers1.setMinimumSize(new java.awt.Dimension(150, 50));
        jtblMembers1.setRowHeight(25);
        jtblMembers1.setSortable(false);
        jtblMembers1.getTableHeader().setReorderingAllowed(false);
        jtblMembers1.setVisibleRowCount(8);
        jScrollPane1.setViewportView(jtblMembers1);

        // Placeholder items; updateView replaces them with the localized port type names in the
        // same order.
        jcmbAdd.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Analogowy", "Systemowy", "ISDN", "Zewnętrzny", "VoIP" }));

        jbtnAdd.setText("Dodaj");
        jbtnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnAddActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jpnlStrategy, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jcmbAdd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jbtnAdd)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jcmbAdd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jbtnAdd))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlStrategy, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
    }

    /**
     * Adds one device of the type selected in jcmbAdd, refusing when four already exist. Used
     * locations are gathered from the first token of every row (VOIP and EXTERNAL rows skipped),
     * and the first free entry of the matching set is taken. HashSet iteration order is
     * unspecified, so this code does not decide which free location is picked.
     */
    private void jbtnAddActionPerformed(java.awt.event.ActionEvent evt) {
        if (data.devices.size() >= 4) {
            JOptionPane.showMessageDialog(LibraPC.mainPanel.getRootPane().getContentPane(), "Dozwolone są 4 wyposażenia", LibraPC.getController().updatePbxTypeString("LibraWeb"), JOptionPane.ERROR_MESSAGE);
        } else {
            TableModel model = jtblMembers1.getModel();
            ArrayList<CardLocItem> otherLocations = new ArrayList<CardLocItem>();
            for (int i = 0; i < model.getRowCount(); i++) {
                Object valueAt = model.getValueAt(i, 0);
                if (valueAt != null) {
                    String valStr = valueAt.toString();
                    String[] split = valStr.split(" +");
                    if (!"VOIP".equals(split[0]) && !"EXTERNAL".equals(split[0])) {
                        CardLocItem o = new CardLocItem(split[0], Card.CardType.NONE, 1);
                        if(!otherLocations.contains(o)) {
                            otherLocations.add(o);
                        }
                    }
                }
            }

            PrivilegesController.ExtensionData.AbstractDevice dev = null;
            // Indexes 0 to 4 follow the add combo order ANALOG, DIGITAL, ISDN, EXTERNAL, VOIP.
            // Analog, digital and ISDN get a device only if a free location exists, while external
            // and VoIP devices need no location and are always created.
            switch (jcmbAdd.getSelectedIndex()) {
                case 0:
                    String locStr = null;
                    for(CardLocItem o : availableAnalogLocations) {
                        if (!otherLocations.contains(o)) {
                            locStr = o.getLoc();
                            break;
                        }
                    }
                    if (locStr != null) {
                        dev = new PrivilegesController.ExtensionData.AnalogDevice1(locStr, 0, "");
                    }

                    break;
                case 1:
                    locStr = null;
                    for(CardLocItem o : availableDigitalLocations) {
                        if (!otherLocations.contains(o)) {
                            locStr = o.getLoc();
                            break;
                        }
                    }
                    if (locStr != null) {
                        dev = new PrivilegesController.ExtensionData.DigitalDevice1(locStr, 0, "", false, false, 0);
                    }
                    break;
                case 2:
                    locStr = null;
                    for(CardLocItem o : availableIsdnLocations) {
                        if (!otherLocations.contains(o)) {
                            locStr = o.getLoc();
                            break;
                        }
                    }
                    if (locStr != null) {
                        dev = new PrivilegesController.ExtensionData.IsdnDevice1(locStr, 0, "", false, 8, 1, -1, "(x.S3)", "(x.S3)", false, false, 0, 0, false, false, 0);
                    }
                    break;
                case 3:
                    dev = new PrivilegesController.ExtensionData.ExternalDevice1(0, false, "", 0, "");
                    break;
                case 4:
                    dev = new PrivilegesController.ExtensionData.VoipDevice1(-1, "", 0, "", true, true, true, true, false, false,
                            0, RandomizeToolbox.generateDefaultVoipPass(), "", "", false, false, false, false, 0, false, true, voipEp0AutoPnpEnabled);
                    break;
                default:
                    break;
            }

            // The device is appended to data.devices and to the table at the same position, the
            // update is requested, and the new last row is selected. A null device means no free
            // location was found, so the error dialog is shown instead.
            if (dev != null) {
                data.devices.add(dev);
                controller.extensionUpdateRequest(extKey, data);

                SimpleTableModel stm = (SimpleTableModel) jtblMembers1.getModel();
                stm.addRow(new Object[]{dev.location, getPortType(dev), delayToString(dev.delay), I18UIManager.getString("EDIT", "Edytuj"), I18UIManager.getString("DELETE", "Usuń")});
                jtblMembers1.setRowSelectionInterval(jtblMembers1.getRowCount()-1, jtblMembers1.getRowCount()-1);
            }
            else {
                JOptionPane.showMessageDialog(LibraPC.mainPanel.getRootPane().getContentPane(), I18UIManager.getString("NONE_FREE_LOC", "Nie można dodać wyposażenia,\n brak dostępnej lokalizacji"), LibraPC.getController().updatePbxTypeString("LibraWeb"), JOptionPane.ERROR_MESSAGE);
            }
        }

    }

    /**
     * Fires on both selection and deselection of jrbtAdding, so also when jrbtMoving is chosen. It
     * stores jrbtAdding's state as ringingType and requests the update, except while updateView
     * runs or before data is set.
     */
    private void jrbtAddingItemStateChanged(java.awt.event.ItemEvent evt) {
        if (!isUpdating) {

            if(data != null) {
                data.ringingType = jrbtAdding.isSelected();
                controller.extensionUpdateRequest(extKey, data);
            }
        }
    }

    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton jbtnAdd;
    private javax.swing.JComboBox jcmbAdd;
    private javax.swing.JPanel jpnlStrategy;
    private javax.swing.JRadioButton jrbtAdding;
    private javax.swing.JRadioButton jrbtMoving;
    private org.jdesktop.swingx.JXTable jtblMembers1;

}
