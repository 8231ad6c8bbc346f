/*
 * A Swing panel that lists entries as table rows and lets the user edit them; each row has a
 * prefix, a VIP flag, a receiver kind and a receiver number, plus a remove button. Edits to single
 * cells reach the tableModelListener, which turns them into ACDTableController requests. The
 * controller then calls back updateView, which refetches the lookup lists and rebuilds every row
 * from ACDTableData. Those lookup fields are shared by the listener, by updateView and by the
 * number cell editor to convert between stored ids and displayed text. The listener matches cells
 * by their localized labels, so enum labels and cached strings must be current before a reload.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.acd;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;
import org.jdesktop.swingx.autocomplete.ComboBoxCellEditor;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.Item;
import pl.solletec.Libra.LibraPC.swing.Items;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.CheckBoxCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.CustomDefaultTableCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.SimpleTableModel;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;

public class ACDTableViewPanel extends javax.swing.JPanel
        implements ACDTableController.IACDTableView {

    /**
     * Column layout of the table: each constant's ordinal is its model column index, and its name
     * is both the header text and the key the listener uses to recognise which column changed.
     */
    public enum Headers {

        /**
         * Polish default labels; they stay in effect until updateLocale replaces them with
         * I18UIManager lookups.
         */
        LP("Lp."), LM_PREFIX("Prefiks z miasta"), VIP("VIP"), RECEIVER("Odbiorca dzwonienia"), NUMBER("Numer"), REMOVE("Usuń");
        /**
         * Not final, because updateLocale rewrites it in place; the constants are static, so a
         * change is seen by every user of the enum.
         */
        private String name;

        Headers(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Built in declaration order, so array index equals ordinal; it runs parallel to
         * getHeaderClasses and feeds the SimpleTableModel in initComponents.
         */
        public static String[] getHeaders() {
            return new String[]{LP.name, LM_PREFIX.name, VIP.name, RECEIVER.name, NUMBER.name, REMOVE.name};
        }

        /**
         * VIP is the only Boolean column, so its cells hold Boolean values that the
         * CheckBoxCellRenderer displays and that the listener reads back as "true" or "false".
         */
        public static Class[] getHeaderClasses() {
            return new Class[]{String.class, String.class, Boolean.class, String.class, String.class, String.class};
        }

        /**
         * LP is left out, so the row counter column cannot be edited; the level-1 user restriction
         * later clears even this set through setNoEditableCols.
         */
        public static Integer[] getEditableColumns() {
            return new Integer[]{LM_PREFIX.ordinal(),
                        VIP.ordinal(),
                        RECEIVER.ordinal(),
                        NUMBER.ordinal(),
                        REMOVE.ordinal()};
        }

        /**
         * The lookup key is the constant name (enum toString is not overridden, e.g. "LM_PREFIX"),
         * and the fallback is the current label, so a missing key keeps whatever label was already
         * there.
         */
        private static void updateLocale() {
            for (Headers header : Headers.values()) {
                header.name = I18UIManager.getString(header.toString(), header.name);
            }
        }

        /**
         * The listener calls updateLocale on the static constants, so header labels change for all
         * panels at once, but the columns already on screen are only relabelled by the panel's own
         * updateLocale.
         */
        public static void registerI18UIManagerListener() {
            I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {

                @Override
                public void localeChanged(I18UIManager.LocaleEvent evt) {
                    Headers.updateLocale();
                }
            });
        }
    };

    /**
     * Receiver kinds offered in the RECEIVER column. The recipientName is the text shown in that
     * cell, and it is the value the listener and the number editor compare the cell against to
     * decide which kind a row holds.
     */
    public enum NumberType {

        NONE("Brak"),
        SUBSCRIBER("Abonent wewnętrzny"),
        GWWGROUP("Grupa GWW"),
        TRAFFICSCHEME("Schemat dzwonienia"),
        MODEM("Modem"),
        PIN("Numer PIN"),
        AOUT("Wyjście analogowe"),
        DOUT("Wyjście cyfrowe"),
        REJECT("Odrzuć wywołanie"),
        IGNORE("Ignoruj wywołanie"),
        TRANSIT("Tranzyt LM");
        private String recipientName;

        NumberType(String recipientName) {
            this.recipientName = recipientName;
        }

        /**
         * Private, but the enclosing panel can still call it because the enum is nested inside it.
         */
        private String getRecipientName() {
            return recipientName;
        }

        private void setRecipientName(String recipientName) {
            this.recipientName = recipientName;
        }

        /**
         * Same scheme as Headers.updateLocale: the key is the constant name, and the fallback is
         * the current text.
         */
        private static void updateLocale() {
            for (NumberType type : NumberType.values()) {
                final String recipientName = I18UIManager.getString(type.toString(), type.recipientName);
                type.setRecipientName(recipientName);
            }
        }

        public static void registerI18UIManagerListener() {
            I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {

                @Override
                public void localeChanged(I18UIManager.LocaleEvent evt) {
                    NumberType.updateLocale();
                }
            });
        }
    };

    /**
     * Combo box editor whose text field uses a PDocument built from the given pattern; it is
     * installed on the prefix combo in updateLocale.
     */
    private static class NumberComboBoxEditor extends BasicComboBoxEditor {

        public NumberComboBoxEditor(final String pattern) {
            super();

            editor.setDocument(new PDocument(pattern));
        }
    }
    //<editor-fold defaultstate="collapsed" desc="prywatne pola">
    private String overflowErrorStr = I18UIManager.getString("OVERFLOW_ERROR", "Liczba wpisów nie może przekraczać 1000!");
    /**
     * Display text for the stored prefix token "unavailable". The listener maps it back to the
     * token before calling the controller, and updateView maps the token to this text when it
     * fills rows.
     */
    private String unavailableStr = I18UIManager.getString("UNAVAILABLE", "Niedostępny");
    /**
     * Editor combo for the prefix column. updateLocale refills it and replaces its editor, so it
     * exists before initComponents runs.
     */
    private JComboBox jcmbLmPrefix = new JComboBox();
    private final ACDTableController controller;
    private final UserLevelController ulc;
    /**
     * Lookup lists in which a subscriber, group, traffic-scheme or PIN receiver_id is the position
     * of the text in the array. The constructor and each updateView replace them with the
     * controller's lists.
     */
    private String[] extNumbers = {""};
    private String[] groups = {""};
    private String[] coclasses = {""};
    private String[] pinExtensions = {""};
    /**
     * Starts empty; updateView offers the AOUT kind only when this list has entries.
     */
    private String[] analogOutputs = {};
    /**
     * Unlike the string arrays, a digital output's receiver id is its key and not its position, so
     * lookups in both directions search by key or by val.
     */
    private ACDTableController.DOutItem[] digitalOutputs = {};
    /**
     * Transit targets, looked up by id when rows are filled and by name when the NUMBER cell
     * changes.
     */
    private Items colines = new Items();
    private final TableColumnsWidthSaver saver;
    /**
     * Routes single-cell edits from the table model to the controller; each branch ends with
     * return, so exactly one column is handled per event.
     */
    private TableModelListener tableModelListener = new TableModelListener() {

        @Override
        public void tableChanged(TableModelEvent e) {
            // The listener is on the model, so the row is a model index, which is the index the
            // controller requests expect.
            int row = e.getFirstRow();
            int column = e.getColumn();
            // Only single-cell updates go through: inserts, deletes and events that cover all rows
            // or all columns (index -1) are skipped, so the add and remove calls in updateView are
            // not treated as user edits.
            if (row >= 0 && column >= 0 && e.getType() == TableModelEvent.UPDATE) {
                TableModel model = (TableModel) e.getSource();
                // Headers.values()[column] relies on the model column order matching the enum
                // order, which is how getHeaders builds the model.
                String columnName = Headers.values()[column].getName();
                // The value is turned into trimmed text whatever its class; for the VIP Boolean
                // this gives "true" or "false", which Boolean.valueOf parses back below.
                String dataStr = model.getValueAt(row, column).toString().trim();

                // Columns are matched through the Headers entry at the model column index, so the
                // match follows the current locale.
                if (columnName.equals(Headers.LM_PREFIX.getName())) {
                    // The localized unavailable text goes back to the "unavailable" token both for
                    // the check and for the update, so the controller never sees the display text.
                    // A false result from the check is reported to the user as a duplicate prefix.
                    if (controller.checkNumberRequest(row, dataStr.equals(unavailableStr) ? "unavailable" : dataStr)) {
                        // The controller returns the entry's new model index, because the entry
                        // may move. After the reload that index is converted to a view index, and
                        // a value outside the row range leaves the selection unchanged.
                        int entryRowIndex = controller.setNumberRequest(row, dataStr.equals(unavailableStr) ? "unavailable" : dataStr);
                        controller.updateViewRequest();
                        entryRowIndex = jtblACD.convertRowIndexToView(entryRowIndex);
                        if (entryRowIndex >= 0 && entryRowIndex < jtblACD.getRowCount()) {
                            jtblACD.setRowSelectionInterval(entryRowIndex, entryRowIndex);
                        }
                    } else {
                        // The listener is detached while the error dialog is open, so model
                        // changes in that time are not handled as edits. The following reload then
                        // puts the controller's stored prefix back into the cell in place of the
                        // rejected text.
                        jtblACD.getModel().removeTableModelListener(tableModelListener);
                        InternalDialog.showError(I18UIManager.getString("prefix.error", "Prefiks już istnieje"));
                        jtblACD.getModel().addTableModelListener(tableModelListener);
                        controller.updateViewRequest();
                    }

                    return;
                }

                // The VIP checkbox is passed to the controller as a Boolean parsed from the cell
                // text.
                if (columnName.equals(Headers.VIP.getName())) {
                    controller.setReceiverVipRequest(row, Boolean.valueOf(dataStr));
                    return;
                }

                // A new receiver kind resets the NUMBER cell to the first target in that kind's
                // list and sets the receiver id to match. For position-based lists that id is 0;
                // DOUT and TRANSIT use the first item's key or id instead, and kinds without a
                // target get an empty cell and id 0.
                if (columnName.equals(Headers.RECEIVER.getName())) {
                    if (dataStr.equals(NumberType.NONE.getRecipientName())) {
                        model.setValueAt("", row, Headers.NUMBER.ordinal());
                        // The type id is the position of the kind's key in getReceiversTypes();
                        // for a list ["none", "subscriber", "gwwGroup"], subscriber gets id 1.
                        // getRecipientFromId uses the same list in the other direction.
                        controller.setReceiverType_idRequest(row, controller.getReceiversTypes().indexOf("none"));
                        controller.setReceiver_idRequest(row, 0);
                    } else if (dataStr.equals(NumberType.SUBSCRIBER.getRecipientName())) {
                        // Index 0 is reachable only when updateView offered this kind, and it
                        // offers subscriber, group, traffic scheme, PIN, AOUT, DOUT and TRANSIT
                        // only when the matching list is non-empty.
                        model.setValueAt(extNumbers[0], row, Headers.NUMBER.ordinal());
                        controller.setReceiverType_idRequest(row, controller.getReceiversTypes().indexOf("subscriber"));
                        controller.setReceiver_idRequest(row, 0);
                    } else if (dataStr.equals(NumberType.GWWGROUP.getRecipientName())) {
                        model.setValueAt(groups[0], row, Headers.NUMBER.ordinal());
                        controller.setReceiverType_idRequest(row, controller.getReceiversTypes().indexOf("gwwGroup"));
                        controller.setReceiver_idRequest(row, 0);
                    } else if (dataStr.equals(NumberType.TRAFFICSCHEME.getRecipientName())) {
                        model.setValueAt(coclasses[0], row, Headers.NUMBER.ordinal());
                        controller.setReceiverType_idRequest(row, controller.getReceiversTypes().indexOf("trafficScheme"));
                        controller.setReceiver_idRequest(row, 0);
                    } else if (dataStr.equals(NumberType.MODEM.getRecipientName())) {
                        model.setValueAt("", row, Headers.NUMBER.ordinal());
                        controller.setReceiverType_idRequest(row, controller.getReceiversTypes().indexOf("modem"));
                        controller.setReceiver_idRequest(row, 0);
                    } else if (dataStr.equals(NumberType.PIN.getRecipientName())) {
                        model.setValueAt(pinExtensions[0], row, Headers.NUMBER.ordinal());
                        controller.setReceiverType_idRequest(row, controller.getReceiversTypes().indexOf("pin"));
                        controller.setReceiver_idRequest(row, 0);
                    } else if (dataStr.equals(NumberType.AOUT.getRecipientName())) {
                        model.setValueAt(analogOutputs[0], row, Headers.NUMBER.ordinal());
                        controller.setReceiverType_idRequest(row, controller.getReceiversTypes().indexOf("aout"));
                        controller.setReceiver_idRequest(row, 0);
                    } else if (dataStr.equals(NumberType.DOUT.getRecipientName())) {
                        // For digital outputs the cell shows the label (val), while the controller
                        // stores the key.
                        model.setValueAt(digitalOutputs[0].val, row, Headers.NUMBER.ordinal());
                        controller.setReceiverType_idRequest(row, controller.getReceiversTypes().indexOf("dout"));
                        controller.setReceiver_idRequest(row, digitalOutputs[0].key);
                    } else if (dataStr.equals(NumberType.REJECT.getRecipientName())) {
                        model.setValueAt("", row, Headers.NUMBER.ordinal());
                        controller.setReceiverType_idRequest(row, controller.getReceiversTypes().indexOf("reject"));
                        controller.setReceiver_idRequest(row, 0);
                    } else if (dataStr.equals(NumberType.IGNORE.getRecipientName())) {
                        model.setValueAt("", row, Headers.NUMBER.ordinal());
                        controller.setReceiverType_idRequest(row, controller.getReceiversTypes().indexOf("ignore"));
                        controller.setReceiver_idRequest(row, 0);
                    } else if (dataStr.equals(NumberType.TRANSIT.getRecipientName())) {
                        // Transit shows the first coline's name and stores that coline's own id,
                        // not its position.
                        final Item coline = colines.get(0);
                        model.setValueAt(coline.getName(), row, Headers.NUMBER.ordinal());
                        controller.setReceiverType_idRequest(row, controller.getReceiversTypes().indexOf("transit"));
                        controller.setReceiver_idRequest(row, coline.getId());
                    }
                    return;
                }

                // The receiver id is computed again from the current RECEIVER and NUMBER cell text
                // through getIdFromRecipient.
                if (columnName.equals(Headers.NUMBER.getName())) {
                    controller.setReceiver_idRequest(row, getIdFromRecipient(new Recipient((String) model.getValueAt(row, Headers.RECEIVER.ordinal()), (String) model.getValueAt(row, Headers.NUMBER.ordinal()))));
                    return;
                }
            }
        }
    };
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="implementacja ACDTableController.IACDTableView">

    public void hideLevelImposedComponents() {
        // Hands off to the UserLevelController built in the constructor, whose overrides disable
        // the add and remove controls and make all columns read-only.
        ulc.hideLevelImposedComponents();
    }

    /**
     * Rebuilds the whole table from the controller's data. It refreshes the lookup lists, builds
     * the set of receiver kinds on offer, installs fresh editors for the RECEIVER and NUMBER
     * columns, and then refills every row while keeping the selected view row where possible.
     */
    @Override
    public void updateView(ACDTableController.ACDTableData data) {
        // The selection is read before the rows are removed, because removing them clears it; the
        // same view index is selected again at the end.
        final int row = jtblACD.getSelectedRow();
        try {
            // Width saving is switched off while editors and rows are replaced, so the rebuild's
            // column changes are not stored. The finally block turns it back on even if the
            // rebuild fails.
            saver.setSaveEnabled(false);
            // The lists must be fresh before rows are filled, because getRecipientFromId indexes
            // them by the stored receiver ids.
            extNumbers = controller.getExtensions();
            groups = controller.getGwwGroups();
            coclasses = controller.getCoLineClasses();
            pinExtensions = controller.getPINExtensions();
            analogOutputs = controller.getAOuts();
            digitalOutputs = controller.getDOuts();
            colines = controller.getCoLinesPraAndVoipOnly();

            // A kind that needs a target is offered only if the controller supports it and its
            // target list is non-empty. Kinds without a target (none, modem, reject, ignore) need
            // only controller support.
            final ArrayList<String> recipts = new ArrayList<String>();

            if (controller.getReceiversTypes().contains("none")) {
                recipts.add(NumberType.NONE.getRecipientName());
            }
            if (controller.getReceiversTypes().contains("subscriber") && extNumbers.length > 0) {
                recipts.add(NumberType.SUBSCRIBER.getRecipientName());
            }
            if (controller.getReceiversTypes().contains("gwwGroup") && groups.length > 0) {
                recipts.add(NumberType.GWWGROUP.getRecipientName());
            }
            if (controller.getReceiversTypes().contains("trafficScheme") && coclasses.length > 0) {
                recipts.add(NumberType.TRAFFICSCHEME.getRecipientName());
            }
            if (controller.getReceiversTypes().contains("modem")) {
                recipts.add(NumberType.MODEM.getRecipientName());
            }
            if (controller.getReceiversTypes().contains("pin") && pinExtensions.length > 0) {
                recipts.add(NumberType.PIN.getRecipientName());
            }
            if (controller.getReceiversTypes().contains("aout") && analogOutputs.length > 0) {
                recipts.add(NumberType.AOUT.getRecipientName());
            }
            if (controller.getReceiversTypes().contains("dout") && digitalOutputs.length > 0) {
                recipts.add(NumberType.DOUT.getRecipientName());
            }
            if (controller.getReceiversTypes().contains("reject")) {
                recipts.add(NumberType.REJECT.getRecipientName());
            }
            if (controller.getReceiversTypes().contains("ignore")) {
                recipts.add(NumberType.IGNORE.getRecipientName());
            }
            if (controller.getReceiversTypes().contains("transit") && colines.size() > 0) {
                recipts.add(NumberType.TRANSIT.getRecipientName());
            }

            // A new combo on each reload picks up the current kind set and localized labels.
            JComboBox combo = new JComboBox(recipts.toArray());
            combo.addPopupMenuListener(new PopupMenuListener() {

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    // Widens the popup to the longest kind label before it is shown.
                    changeComboPopupWidth(e);
                }
            });

            jtblACD.getColumnModel().getColumn(Headers.RECEIVER.ordinal()).setCellEditor(
                    new DefaultCellEditor(combo));

            // A new number editor is needed on each reload because its combos copy the lookup
            // lists when the editor is built.
            jtblACD.getColumnModel().getColumn(Headers.NUMBER.ordinal()).setCellEditor(new ACDTableNumberCellEditor());

            SimpleTableModel tableModel = (SimpleTableModel) jtblACD.getModel();

            // Rows follow the order of data.list. The Lp value is the running row count plus one,
            // so the rows read 1, 2, 3 and so on.
            tableModel.removeAllRows();
            for (int i = 0; i < data.list.size(); i++) {
                ACDTableController.ACDTableData.ACDEntryData entryData = data.list.get(i);
                Recipient r = getRecipientFromId(entryData);
                // The "unavailable" token is shown as the localized text; the listener maps it
                // back on edit.
                tableModel.addRow(new Object[]{
                            String.valueOf(tableModel.getRowCount() + 1),
                            entryData.number.equals("unavailable") ? unavailableStr : entryData.number,
                            entryData.vip,
                            r.getRecipientType(),
                            r.getRecipientNo(),
                            Headers.REMOVE.getName()});
            }
            // setRowSelectionInterval throws IllegalArgumentException for an index outside the row
            // range. For example, -1 when nothing was selected, or the old last index after a row
            // was removed, leaves the table with no selection.
            if (jtblACD.getRowCount() > 0) {
                try {
                    jtblACD.setRowSelectionInterval(row, row);
                } catch (IllegalArgumentException e) {
                    //sciszenie wyjątku
                }
            }
        } catch (Exception e) {
            // Any other failure is only logged, so the table may be left partly filled.
            PLogger.get().severe(e.toString());
        } finally {
            saver.setSaveEnabled(true);
        }
    }

    /**
     * Widens a combo's popup so its longest item fits. It measures every list item with the
     * panel's font, and if the scroll pane inside the popup is narrower than that width plus a
     * fixed 28 pixels, it sets the scroll pane's preferred and maximum width to that value. For
     * example, a widest item of 150 px with a scroll pane of 120 px gives 178.
     */
    private void changeComboPopupWidth(PopupMenuEvent evt) {
        JComboBox box = (JComboBox) evt.getSource();
        // Accessible child 0 is taken to be the popup. The instanceof check guards the casts to
        // ComboPopup and Container below.
        final Object comp = box.getUI().getAccessibleChild(box, 0);

        if (comp instanceof JPopupMenu) {

            FontMetrics fm = ((ComboPopup) comp).getList().getFontMetrics(getFont());
            int width = 0;
            for (int i = 0; i < ((ComboPopup) comp).getList().getModel().getSize(); i++) {
                if (fm.stringWidth(((ComboPopup) comp).getList().getModel().getElementAt(i).toString()) > width) {
                    width = fm.stringWidth(((ComboPopup) comp).getList().getModel().getElementAt(i).toString());
                }
            }

            Dimension popupSize = ((ComboPopup) comp).getList().getPreferredSize();
            // The popup's first child is taken to be the scroll pane whose size is adjusted.
            JComponent scrollPane = (JComponent) ((Container) comp).getComponent(0);
            Dimension scrollSize = scrollPane.getPreferredSize();

            // The popup is only ever widened here; a scroll pane already at least this wide is
            // left as it is.
            if (scrollSize.width < (width + 28)) {
                popupSize.width = width + 28;
                scrollSize.width = popupSize.width;
                scrollPane.setPreferredSize(scrollSize);
                scrollPane.setMaximumSize(scrollSize);
            }
        }
    }

    public void localeChanged() {
        // Strings and headers are refreshed first, so the reload below fills rows with the new
        // labels.
        updateLocale();

        controller.updateViewRequest();
    }

    /**
     * Re-reads the cached strings, rebuilds the prefix editor around the new unavailable text, and
     * relabels the buttons and column headers.
     */
    private void updateLocale() {
        overflowErrorStr = I18UIManager.getString("OVERFLOW_ERROR", "Liczba wpisów nie może przekraczać 1000!");
        unavailableStr = I18UIManager.getString("UNAVAILABLE", "Niedostępny");

        // The only list item is the unavailable text; being editable, the combo also accepts typed
        // prefixes.
        jcmbLmPrefix.removeAllItems();
        jcmbLmPrefix.addItem(unavailableStr);
        jcmbLmPrefix.setEditable(true);
        // The pattern accepts either exactly the unavailable text or 1 to 16 digits. With the
        // default text it reads (^Niedostępny$)|(^([0-9]){1,16}$), so "0221" fits while "12a" and
        // a 17-digit string do not.
        jcmbLmPrefix.setEditor(new NumberComboBoxEditor(new StringBuilder().append("(^").append(unavailableStr).append("$)|(").append("^([0-9]){1,16}$").append(")").toString()));
        
        jbtnAdd.setText(I18UIManager.getString("jbtnAdd.text", "Dodaj"));
        jbtnRemoveAll.setText(I18UIManager.getString("jbtnRemoveAll.text", "Usuń wszystkie"));

        // Column header values are set one by one, because changing the enum labels does not
        // relabel columns that already exist.
        jtblACD.getColumnModel().getColumn(Headers.LP.ordinal()).setHeaderValue(Headers.LP.getName());
        jtblACD.getColumnModel().getColumn(Headers.LM_PREFIX.ordinal()).setHeaderValue(Headers.LM_PREFIX.getName());
        jtblACD.getColumnModel().getColumn(Headers.VIP.ordinal()).setHeaderValue(Headers.VIP.getName());
        jtblACD.getColumnModel().getColumn(Headers.RECEIVER.ordinal()).setHeaderValue(Headers.RECEIVER.getName());
        jtblACD.getColumnModel().getColumn(Headers.NUMBER.ordinal()).setHeaderValue(Headers.NUMBER.getName());
        jtblACD.getColumnModel().getColumn(Headers.REMOVE.ordinal()).setHeaderValue(Headers.REMOVE.getName());

        jtblACD.setLocale(Locale.getDefault());
    }

    public void disposeView() {
        // Hands the dispose request to the controller.
        controller.disposeViewRequest();
    }

    public void updateView() {
        // Asks the controller to reload, which comes back through updateView.
        controller.updateViewRequest();
    }

    public void acdTableIdRemoved(int id) {
        // Passes the id of a removed table to the controller.
        controller.acdTableIdRemovedRequest(id);
    }

    /**
     * Commits the cell being edited, if any. It returns false when the editor refused to stop, so
     * a caller can tell that an edit is still open.
     */
    public boolean stopTableEditing() {
        if (jtblACD.isEditing()) {
            jtblACD.getCellEditor().stopCellEditing();
        }
        return !jtblACD.isEditing();
    }
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Private classes, enums">

    private class Recipient {

        /**
         * Holds the localized NumberType text as shown in the RECEIVER cell.
         */
        private String recipientType;
        /**
         * Holds the NUMBER cell text, or null when no matching digital output or coline was found.
         */
        private String recipientNo;

        public Recipient() {
        }

        public Recipient(String recipientType, String recipientNo) {
            this.recipientType = recipientType;
            this.recipientNo = recipientNo;
        }

        public String getRecipientNo() {
            return recipientNo;
        }

        public void setRecipientNo(String recipientNo) {
            this.recipientNo = recipientNo;
        }

        public String getRecipientType() {
            return recipientType;
        }

        public void setRecipientType(String recipientType) {
            this.recipientType = recipientType;
        }

        @Override
        public String toString() {
            return "[" + recipientType + ", " + recipientNo + "]";
        }
    }
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="prywatne metody">

    private Recipient getRecipientFromId(ACDTableController.ACDTableData.ACDEntryData entry) {
        // Turns a stored entry's ids into the two display strings; it is the inverse of
        // getIdFromRecipient.
        Recipient r = new Recipient();
        // receiverType_id is a position in getReceiversTypes(), the same list the listener's
        // indexOf calls use.
        String recvType = controller.getReceiversTypes().get(entry.receiverType_id);

        if (recvType.equals("none")) {
            r.setRecipientType(NumberType.NONE.getRecipientName());
            r.setRecipientNo("");

        } else if (recvType.equals("subscriber")) {
            r.setRecipientType(NumberType.SUBSCRIBER.getRecipientName());
            // Position-based lookup: receiver_id 2 for a subscriber shows extNumbers[2].
            r.setRecipientNo(extNumbers[entry.receiver_id]);

        } else if (recvType.equals("gwwGroup")) {
            r.setRecipientType(NumberType.GWWGROUP.getRecipientName());
            r.setRecipientNo(groups[entry.receiver_id]);

        } else if (recvType.equals("trafficScheme")) {
            r.setRecipientType(NumberType.TRAFFICSCHEME.getRecipientName());
            r.setRecipientNo(coclasses[entry.receiver_id]);

        } else if (recvType.equals("modem")) {
            r.setRecipientType(NumberType.MODEM.getRecipientName());
            r.setRecipientNo("");

        } else if (recvType.equals("pin")) {
            r.setRecipientType(NumberType.PIN.getRecipientName());
            r.setRecipientNo(pinExtensions[entry.receiver_id]);
            
        } else if (recvType.equals("aout")) {
            r.setRecipientType(NumberType.AOUT.getRecipientName());
            r.setRecipientNo(analogOutputs[entry.receiver_id]);

        } else if (recvType.equals("dout")) {
            r.setRecipientType(NumberType.DOUT.getRecipientName());
            // Digital outputs are searched by key; if no key matches, recipientNo stays null.
            for (int i = 0, j = digitalOutputs.length; i < j; i++) {
                if (digitalOutputs[i].key.equals(entry.receiver_id)) {
                    r.setRecipientNo(digitalOutputs[i].val);
                    break;
                }
            }

        } else if (recvType.equals("reject")) {
            r.setRecipientType(NumberType.REJECT.getRecipientName());
            r.setRecipientNo("");

        } else if (recvType.equals("ignore")) {
            r.setRecipientType(NumberType.IGNORE.getRecipientName());
            r.setRecipientNo("");

        } else if (recvType.equals("transit")) {
            r.setRecipientType(NumberType.TRANSIT.getRecipientName());
            // A coline id with no match leaves the NUMBER text null.
            Item coline = colines.findById(entry.receiver_id);
            r.setRecipientNo(coline != null ? coline.getName() : null);
        }
        return r;
    }

    /**
     * Turns the displayed kind and number back into a receiver id. Position-based kinds use the
     * index of the text in their list; DOUT and TRANSIT search by label or name; kinds without a
     * target use -1. Any -1, including a text not found, is returned as 0. For example, with
     * extNumbers ["100", "101"], "101" gives 1 and "999" gives 0.
     */
    private Integer getIdFromRecipient(Recipient recipient) {
        int id = 0;
        if (recipient.getRecipientType().equals(NumberType.NONE.getRecipientName())) {
            id = 0;
        } else if (recipient.getRecipientType().equals(NumberType.SUBSCRIBER.getRecipientName())) {
            id = toArrayList(extNumbers).indexOf(recipient.recipientNo);
        } else if (recipient.getRecipientType().equals(NumberType.GWWGROUP.getRecipientName())) {
            id = toArrayList(groups).indexOf(recipient.recipientNo);
        } else if (recipient.getRecipientType().equals(NumberType.TRAFFICSCHEME.getRecipientName())) {
            id = toArrayList(coclasses).indexOf(recipient.recipientNo);
        } else if (recipient.getRecipientType().equals(NumberType.MODEM.getRecipientName())) {
            id = -1;
        } else if (recipient.getRecipientType().equals(NumberType.PIN.getRecipientName())) {
            id = toArrayList(pinExtensions).indexOf(recipient.recipientNo);
        } else if (recipient.getRecipientType().equals(NumberType.AOUT.getRecipientName())) {
            id = toArrayList(analogOutputs).indexOf(recipient.recipientNo);
        } else if (recipient.getRecipientType().equals(NumberType.DOUT.getRecipientName())) {
            id = -1;
            for (int i = 0, j = digitalOutputs.length; i < j; i++) {
                if (digitalOutputs[i].val.equals(recipient.recipientNo)) {
                    id = digitalOutputs[i].key;
                    break;
                }
            }
        } else if (recipient.getRecipientType().equals(NumberType.REJECT.getRecipientName())) {
            id = -1;
        } else if (recipient.getRecipientType().equals(NumberType.IGNORE.getRecipientName())) {
            id = -1;
        } else if (recipient.getRecipientType().equals(NumberType.TRANSIT.getRecipientName())) {
            final Item findByName = colines.findByName(recipient.recipientNo);
            id = findByName != null ? findByName.getId() : -1;
        }
        return id == -1 ? 0 : id;
    }

    /**
     * Copies the array into a list so indexOf can find an element by equals.
     */
    private ArrayList toArrayList(Object[] objects) {
        final ArrayList al = new ArrayList();
        al.addAll(Arrays.asList(objects));
        return al;
    }

    ;
    //</editor-fold>

    /**
     * Creates new form ACDTableViewPanel
     */
    public ACDTableViewPanel(Integer acdTableId) {
        // The components must exist before updateLocale sets their texts and headers and installs
        // the prefix editor.
        initComponents();
        updateLocale();

        // The controller gets this view for its callbacks, and the lookup lists are filled before
        // any editor or row needs them.
        controller = new ACDTableController(this, acdTableId);
        extNumbers = controller.getExtensions();
        groups = controller.getGwwGroups();
        coclasses = controller.getCoLineClasses();
        pinExtensions = controller.getPINExtensions();
        analogOutputs = controller.getAOuts();
        digitalOutputs = controller.getDOuts();
        colines = controller.getCoLinesPraAndVoipOnly();

        // At level 1 the add field and both buttons are disabled and every column is made
        // read-only. At level 2 the same limits apply only when the user may not edit the
        // ACDTables panel.
        ulc = new UserLevelController() {

            @Override
            protected void level1_User1() {
                jtxfAdd.setEnabled(false);
                jbtnAdd.setEnabled(false);
                jbtnRemoveAll.setEnabled(false);
                SimpleTableModel stm = (SimpleTableModel) jtblACD.getModel();
                stm.setNoEditableCols();
            }

            @Override
            protected void level2_User2() {
                if (!isPanelEditable(UserLevelController.RestrictedPanel.ACDTables)) {
                    level1_User1();
                }
            }
        };

        jtblACD.getTableHeader().setFont(jtblACD.getTableHeader().getFont().deriveFont(Font.BOLD));
        // Single selection, because the remove button and updateView each use getSelectedRow as
        // the one row that matters.
        jtblACD.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Efekt zbarwienia co drugiego wiersza: 
        // **************************************
        jtblACD.setHighlighters(new Highlighter[]{
                    HighlighterFactory.createSimpleStriping()});
        // Kolumna Lp.
        jtblACD.getColumnModel().getColumn(Headers.LP.ordinal()).setPreferredWidth(40);
        // Keeps the counter column narrow, at a preferred 40 pixels and at most 50.
        jtblACD.getColumnModel().getColumn(Headers.LP.ordinal()).setWidth(40);
        jtblACD.getColumnModel().getColumn(Headers.LP.ordinal()).setMaxWidth(50);
        // Created after the LP width is set, under this class's name and the key "jtblACD".
        saver = new TableColumnsWidthSaver(jtblACD, getClass().getCanonicalName(), "jtblACD");

        // Kolumna Prefiks z miasta
        jtblACD.getColumnModel().getColumn(Headers.LM_PREFIX.ordinal()).setCellEditor(
                new DefaultCellEditor(jcmbLmPrefix));

        // Kolumna "VIP"
        jtblACD.getColumnModel().getColumn(Headers.VIP.ordinal()).setCellRenderer(new CheckBoxCellRenderer());

        // Kolumna "Usuń"
        jtblACD.getColumnModel().getColumn(Headers.REMOVE.ordinal()).setCellRenderer(
                new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"));
        // Clicking a row's remove button converts the selected view row to a model index, removes
        // that row from the model, and tells the controller to remove the same index before
        // reloading. The selection is cleared first, so the reload restores none.
        jtblACD.getColumnModel().getColumn(Headers.REMOVE.ordinal()).setCellEditor(
                new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/remove.png") {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        int row = jtblACD.getSelectedRow();
                        if (row >= 0 && row < jtblACD.getRowCount()) {
                            row = jtblACD.convertRowIndexToModel(row);
                            ((SimpleTableModel) jtblACD.getModel()).removeRow(row);
                            jtblACD.clearSelection();
                            controller.removeEntryRequest(row);
                            controller.updateViewRequest();
                        }
                    }
                });

        // Standardowy model tabeki nie posiada przycisku ani checkboxa, dlatego wykorzystujemy "rennderery"

        jtblACD.getModel().addTableModelListener(tableModelListener);

        // Numeric comparator for Lp, so "10" sorts after "9" instead of before it as text would.
        final TableRowSorter sorter = new TableRowSorter();
        sorter.setModel(jtblACD.getModel());
        sorter.setComparator(Headers.LP.ordinal(), new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                Integer i1 = Integer.parseInt(o1.toString());
                Integer i2 = Integer.parseInt(o2.toString());
                return i1.compareTo(i2);
            }
        });
        jtblACD.setRowSorter(sorter);

        // Object-typed cells use the custom renderer; the VIP and REMOVE columns keep the
        // renderers set above.
        jtblACD.setDefaultRenderer(Object.class, new CustomDefaultTableCellRenderer());
        // First load of the rows through the controller, which ends in updateView.
        controller.updateViewRequest();
    }

    /**
     * Editor for the NUMBER column that chooses a component by the row's RECEIVER text: a combo
     * for kinds that have targets, or an empty label. The kind found is stored in numberType, so
     * getCellEditorValue depends on getTableCellEditorComponent having run first for the same
     * cell.
     */
    private class ACDTableNumberCellEditor extends AbstractCellEditor implements TableCellEditor {

        private JComboBox jcmbExtNumber;
        private JComboBox jcmbGroup;
        private JComboBox jcmbCoClasses;
        private JComboBox jcmbPinExtNumber;
        private JComboBox jcmbAnalogOutputs;
        private JComboBox jcmbDigitalOutputs;
        private ComboBoxCellEditor boxCellEditor;
        private ComboBoxCellEditor pinBoxCellEditor;
        private JComboBox jcmbColines;
        private NumberType numberType;

        /**
         * Builds one combo per target list from the panel's current lookup lists; each popup
         * widens itself to fit its longest item.
         */
        public ACDTableNumberCellEditor() {
            jcmbExtNumber = new JComboBox(extNumbers);
            // The extension combo gets auto-completion, and it is handed to the table through a
            // swingx ComboBoxCellEditor instead of directly.
            AutoCompleteDecorator.decorate(jcmbExtNumber);
            jcmbExtNumber.addPopupMenuListener(new PopupMenuListener() {

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    changeComboPopupWidth(e);
                }
            });

            boxCellEditor = new ComboBoxCellEditor(jcmbExtNumber);

            // Each combo starts with nothing selected; getTableCellEditorComponent selects the
            // current cell value.
            jcmbExtNumber.setSelectedIndex(-1);
            jcmbExtNumber.setBorder(BorderFactory.createEmptyBorder());
            jcmbExtNumber.setOpaque(true);

            jcmbGroup = new JComboBox(groups);
            jcmbGroup.addPopupMenuListener(new PopupMenuListener() {

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    changeComboPopupWidth(e);
                }
            });

            jcmbGroup.setSelectedIndex(-1);
            jcmbGroup.setBorder(BorderFactory.createEmptyBorder());
            jcmbGroup.setOpaque(true);

            jcmbCoClasses = new JComboBox(coclasses);
            jcmbCoClasses.addPopupMenuListener(new PopupMenuListener() {

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    changeComboPopupWidth(e);
                }
            });

            jcmbCoClasses.setSelectedIndex(-1);
            jcmbCoClasses.setBorder(BorderFactory.createEmptyBorder());
            jcmbCoClasses.setOpaque(true);
            
            jcmbPinExtNumber = new JComboBox(pinExtensions);
            AutoCompleteDecorator.decorate(jcmbPinExtNumber);
            jcmbPinExtNumber.addPopupMenuListener(new PopupMenuListener() {

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    changeComboPopupWidth(e);
                }
            });

            // The PIN combo is wrapped the same way as the extension combo.
            pinBoxCellEditor = new ComboBoxCellEditor(jcmbPinExtNumber);

            jcmbPinExtNumber.setSelectedIndex(-1);
            jcmbPinExtNumber.setBorder(BorderFactory.createEmptyBorder());
            jcmbPinExtNumber.setOpaque(true);
            
            jcmbAnalogOutputs = new JComboBox(analogOutputs);
            jcmbAnalogOutputs.addPopupMenuListener(new PopupMenuListener() {

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    changeComboPopupWidth(e);
                }
            });
            
            // Filled with the digital output labels, so the cell value is a label that
            // getIdFromRecipient converts to a key.
            jcmbDigitalOutputs = new JComboBox();
            for (int i = 0, j = digitalOutputs.length; i < j; i++) {
                jcmbDigitalOutputs.addItem(digitalOutputs[i].val);
            }
            jcmbDigitalOutputs.addPopupMenuListener(new PopupMenuListener() {

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    changeComboPopupWidth(e);
                }
            });

            // Lists coline names; getIdFromRecipient finds the id again with findByName.
            jcmbColines = new JComboBox(colines.getNames());
            jcmbColines.addPopupMenuListener(new PopupMenuListener() {

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    changeComboPopupWidth(e);
                }
            });

            jcmbColines.setSelectedIndex(-1);
            jcmbColines.setBorder(BorderFactory.createEmptyBorder());
            jcmbColines.setOpaque(true);
        }

        @Override
        public Object getCellEditorValue() {
            // Kinds without a target give an empty string, so the NUMBER cell is cleared; the
            // default branch returns null.
            switch (numberType) {
                case NONE:
                    return "";
                case SUBSCRIBER:
                    return jcmbExtNumber.getSelectedItem();
                case GWWGROUP:
                    return jcmbGroup.getSelectedItem();
                case TRAFFICSCHEME:
                    return jcmbCoClasses.getSelectedItem();
                case MODEM:
                    return "";
                case PIN:
                    return jcmbPinExtNumber.getSelectedItem();
                case AOUT:
                    return jcmbAnalogOutputs.getSelectedItem();
                case DOUT:
                    return jcmbDigitalOutputs.getSelectedItem();
                case REJECT:
                    return "";
                case IGNORE:
                    return "";
                case TRANSIT:
                    return jcmbColines.getSelectedItem();
                default:
                    return null;
            }
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            try {
                // Reads the RECEIVER text of the same row, using the enum ordinal as the column
                // index; initComponents turns off column reordering.
                final Object obj = table.getValueAt(row, Headers.RECEIVER.ordinal());

                // Kinds without a target get a fresh empty label, so there is nothing to edit.
                if (obj.equals(NumberType.NONE.getRecipientName())) {
                    numberType = NumberType.NONE;
                    return new JLabel();
                } else if (obj.equals(NumberType.SUBSCRIBER.getRecipientName())) {
                    numberType = NumberType.SUBSCRIBER;
                    jcmbExtNumber.setSelectedItem(value);

                    // The background follows the table's selection colour so the editor matches
                    // the row.
                    if (isSelected) {
                        jcmbExtNumber.setBackground(table.getSelectionBackground());
                    } else {
                        jcmbExtNumber.setBackground(table.getBackground());
                    }
                    // Returns the swingx wrapper's component instead of the combo itself, so the
                    // auto-completing editor is the one shown.
                    return boxCellEditor.getTableCellEditorComponent(table, value, isSelected, row, column);
                } else if (obj.equals(NumberType.GWWGROUP.getRecipientName())) {
                    numberType = NumberType.GWWGROUP;
                    jcmbGroup.setSelectedItem(value);

                    if (isSelected) {
                        jcmbGroup.setBackground(table.getSelectionBackground());
                    } else {
                        jcmbGroup.setBackground(table.getBackground());
                    }
                    return jcmbGroup;
                } else if (obj.equals(NumberType.TRAFFICSCHEME.getRecipientName())) {
                    numberType = NumberType.TRAFFICSCHEME;
                    jcmbCoClasses.setSelectedItem(value);

                    if (isSelected) {
                        jcmbCoClasses.setBackground(table.getSelectionBackground());
                    } else {
                        jcmbCoClasses.setBackground(table.getBackground());
                    }
                    return jcmbCoClasses;
                } else if (obj.equals(NumberType.MODEM.getRecipientName())) {
                    numberType = NumberType.MODEM;
                    return new JLabel();
                } else if (obj.equals(NumberType.PIN.getRecipientName())) {
                    numberType = NumberType.PIN;
                    jcmbPinExtNumber.setSelectedItem(value);
                    if (isSelected) {
                        jcmbPinExtNumber.setBackground(table.getSelectionBackground());
                    } else {
                        jcmbPinExtNumber.setBackground(table.getBackground());
                    }
                    return pinBoxCellEditor.getTableCellEditorComponent(table, value, isSelected, row, column);
                } else if (obj.equals(NumberType.AOUT.getRecipientName())) {
                    numberType = NumberType.AOUT;
                    jcmbAnalogOutputs.setSelectedItem(value);
                    if (isSelected) {
                        jcmbAnalogOutputs.setBackground(table.getSelectionBackground());
                    } else {
                        jcmbAnalogOutputs.setBackground(table.getBackground());
                    }
                    return jcmbAnalogOutputs;
                } else if (obj.equals(NumberType.DOUT.getRecipientName())) {
                    numberType = NumberType.DOUT;
                    jcmbDigitalOutputs.setSelectedItem(value);
                    if (isSelected) {
                        jcmbDigitalOutputs.setBackground(table.getSelectionBackground());
                    } else {
                        jcmbDigitalOutputs.setBackground(table.getBackground());
                    }
                    return jcmbDigitalOutputs;
                } else if (obj.equals(NumberType.REJECT.getRecipientName())) {
                    numberType = NumberType.REJECT;
                    return new JLabel();
                } else if (obj.equals(NumberType.IGNORE.getRecipientName())) {
                    numberType = NumberType.IGNORE;
                    return new JLabel();
                } else if (obj.equals(NumberType.TRANSIT.getRecipientName())) {
                    numberType = NumberType.TRANSIT;
                    jcmbColines.setSelectedItem(value);

                    if (isSelected) {
                        jcmbColines.setBackground(table.getSelectionBackground());
                    } else {
                        jcmbColines.setBackground(table.getBackground());
                    }
                    return jcmbColines;
                }
                // An unmatched kind or any exception gives an empty label, so starting an edit
                // here never throws.
                return new JLabel();
            } catch (Exception ex) {
                return new JLabel();
            }
        }
    }
    // <editor-fold defaultstate="collapsed" desc="Generated code">
    private javax.swing.JButton jbtnAdd;
    private javax.swing.JButton jbtnRemoveAll;
    private javax.swing.JPanel jpnlCenter;
    private javax.swing.JPanel jpnlTop;
    private javax.swing.JPanel jpnlTopLeft;
    private javax.swing.JPanel jpnlTopRight;
    private javax.swing.JScrollPane jscpTable;
    /**
     * A swingx JXTable, which supplies the striping highlighter, the column control and the width
     * handling used in the constructor.
     */
    private org.jdesktop.swingx.JXTable jtblACD;
    /**
     * Text field for a new prefix; Enter in it does the same as the add button.
     */
    private javax.swing.JTextField jtxfAdd;

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jpnlTop = new javax.swing.JPanel();
        jpnlTopLeft = new javax.swing.JPanel();
        jtxfAdd = new javax.swing.JTextField();
        jbtnAdd = new javax.swing.JButton();
        jpnlTopRight = new javax.swing.JPanel();
        jbtnRemoveAll = new javax.swing.JButton();
        jpnlCenter = new javax.swing.JPanel();
        jscpTable = new javax.swing.JScrollPane();
        jtblACD = new org.jdesktop.swingx.JXTable();

        setLayout(new java.awt.BorderLayout(4, 4));

        jpnlTop.setLayout(new java.awt.BorderLayout(4, 4));

        jpnlTopLeft.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // Only 1 to 16 digits can be entered here; the unavailable option is reached by leaving
        // the field empty.
        jtxfAdd.setDocument(new PDocument("^([0-9]){1,16}$"));
        jtxfAdd.setPreferredSize(new java.awt.Dimension(120, 20));
        // Key handler that turns Enter into a click on the add button.
        jtxfAdd.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jtxfAddKeyPressed(evt);
            }
        });
        jpnlTopLeft.add(jtxfAdd);

        jbtnAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png"))); // NOI18N
        jbtnAdd.setText("Dodaj");
        jbtnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnAddActionPerformed(evt);
            }
        });
        jpnlTopLeft.add(jbtnAdd);

        jpnlTop.add(jpnlTopLeft, java.awt.BorderLayout.WEST);

        jpnlTopRight.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jbtnRemoveAll.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"))); // NOI18N
        jbtnRemoveAll.setText("Usuń wszystkie");
        jbtnRemoveAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnRemoveAllActionPerformed(evt);
            }
        });
        jpnlTopRight.add(jbtnRemoveAll);

        jpnlTop.add(jpnlTopRight, java.awt.BorderLayout.EAST);

        add(jpnlTop, java.awt.BorderLayout.NORTH);

        jpnlCenter.setLayout(new java.awt.BorderLayout(4, 4));

        // Model built from the Headers arrays, so column classes, names and editable columns all
        // follow the enum order.
        jtblACD.setModel(new SimpleTableModel(Headers.getHeaderClasses(), Headers.getHeaders(), Headers.getEditableColumns()));

        jtblACD.setColumnControlVisible(true);
        jtblACD.setPreferredScrollableViewportSize(new java.awt.Dimension(0, 300));
        jtblACD.setRowHeight(25);
        jtblACD.setSortable(false);
        // Reordering is off, so view column indices stay equal to the Headers ordinals that the
        // editors and renderers rely on.
        jtblACD.getTableHeader().setReorderingAllowed(false);
        jscpTable.setViewportView(jtblACD);

        jpnlCenter.add(jscpTable, java.awt.BorderLayout.CENTER);

        add(jpnlCenter, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Adds one entry from the text field, after checking capacity and duplicates, and selects the
     * new row.
     */
    private void jbtnAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnAddActionPerformed
        // A blank field becomes the "unavailable" token and other input is trimmed, so "  0221 "
        // is added as "0221".
        final String newEntry = jtxfAdd.getText().trim().isEmpty() ? "unavailable" : jtxfAdd.getText().trim();

        // Capacity is checked first; when it is full, the overflow message is shown and the text
        // stays in the field.
        if (controller.canAddMoreEntriesRequest()) {
            // The field is cleared as soon as capacity allows, even if the prefix then turns out
            // to be a duplicate.
            jtxfAdd.setText("");
            if (!controller.containsEntry(newEntry)) {
                // The new entry gets receiver type 0 (the first entry of getReceiversTypes()),
                // receiver 0 and VIP false.
                int newEntryRowIndex = controller.addEntryRequest(newEntry, 0, 0, Boolean.FALSE);
                controller.updateViewRequest();
                // The returned model index is converted to a view index after the reload, and the
                // selection is set only if it falls in range.
                newEntryRowIndex = jtblACD.convertRowIndexToView(newEntryRowIndex);
                if (newEntryRowIndex >= 0 && newEntryRowIndex < jtblACD.getRowCount()) {
                    jtblACD.setRowSelectionInterval(newEntryRowIndex, newEntryRowIndex);
                }
            } else {
                InternalDialog.showError(I18UIManager.getString("prefix.error", "Prefiks już istnieje"));
            }
        } else {
            InternalDialog.showError(overflowErrorStr);
        }
    }//GEN-LAST:event_jbtnAddActionPerformed

    private void jbtnRemoveAllActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnRemoveAllActionPerformed

        // Any open edit is committed or ended before the controller clears the entries and the
        // reload replaces all rows.
        stopTableEditing();
        controller.removeAllEntriesRequest();
        controller.updateViewRequest();
}//GEN-LAST:event_jbtnRemoveAllActionPerformed

	private void jtxfAddKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jtxfAddKeyPressed
            // Enter runs doClick, so it goes through the same checks as clicking the add button.
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                jbtnAdd.doClick();
            }
        }//GEN-LAST:event_jtxfAddKeyPressed
    // </editor-fold>
}
