/*
 * Shows and edits one MSN/DDI incoming table, where each row pairs a dialed number with a
 * recipient type and a recipient chosen from lists the controller supplies. The controller pushes
 * rows in through updateView, which refetches those lists, rebuilds the type and number editors
 * and refills the table model. Edits flow back out through a model listener that turns each
 * changed cell into controller requests carrying a receiver type id and a receiver id.
 * getRecipientFromId and getIdFromRecipient translate between displayed names and stored ids using
 * the same arrays, so those arrays must be refetched before either is used. Column positions are
 * the Columns ordinals throughout, and the type names shown in cells are the RecipientType names,
 * which updateLocale translates in place.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.msnddiincoming;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.logging.Level;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;
import org.jdesktop.swingx.autocomplete.ComboBoxCellEditor;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.MsnDdiWizardContentPanel;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.Item;
import pl.solletec.Libra.LibraPC.swing.Items;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.CustomDefaultTableCellRenderer;

/**
 * Acts as the view half of MsnDdiTableController: it builds its own controller for the given table
 * id, answers the controller's updateView calls, and forwards tab events (locale change, dispose,
 * table removal) to it as requests.
 */
public class MsnDdiTableViewPanel extends JPanel implements MsnDdiTableController.IMsnDdiIncomingEntriesView, IPTab {

    private static final long serialVersionUID = 1L;
    private final int msnDdiTableId;
    private final MsnDdiTableController controller;
    private final UserLevelController ulc;
    /**
     * Recipient lists fetched from the controller. For the subscriber, GWW group, class, PIN and
     * analog output types, the receiver id is an index into the matching array, so these arrays
     * must be refreshed together with the rows that reference them.
     */
    private String[] extNumbers;
    private String[] gww;
    private String[] lmClass;
    private String[] pinNumbers;
    private String[] aOuts;
    /**
     * Digital outputs are matched by their key rather than by position, so a receiver id for this
     * type is a key value, not an array index.
     */
    private MsnDdiTableController.DOutItem[] dOuts;
    /**
     * Transit lines are looked up by Item id and by name, not by index.
     */
    private Items coLines;

    private JButton jbtnAdd;
    private JButton jbtnWizard;
    private JPanel jpnlCenter;
    private JPanel jpnlTop;
    private JScrollPane jscpConfiguration;
    private JXTable jtblConfiguration;
    private JTextField jtxfEntry;

    // dynamicly resizes dropdowns e.g. where receiver table
    // is so long that it covers more area than the width of the "receiver" cell
    private void changeComboPopupWidth(PopupMenuEvent evt) {
        JComboBox box = (JComboBox)evt.getSource();
        // The popup is taken as the combo UI's first accessible child. Resizing happens only when
        // it is a JPopupMenu, which is then treated as a ComboPopup; otherwise the default popup
        // size stays.
        Object comp = box.getUI().getAccessibleChild(box, 0);
        if (comp instanceof JPopupMenu) {
            FontMetrics fm = ((ComboPopup) comp).getList().getFontMetrics(this.getFont());
            // Measures every item with this panel's font and keeps the widest; an empty list
            // leaves width at 0.
            int width = 0;
            for (int i = 0; i < ((ComboPopup) comp).getList().getModel().getSize(); i++) {
                if (fm.stringWidth(((ComboPopup) comp).getList().getModel().getElementAt(i).toString()) > width) {
                    width = fm.stringWidth(((ComboPopup) comp).getList().getModel().getElementAt(i).toString());
                }
            }
            Dimension popupSize = ((ComboPopup) comp).getList().getPreferredSize();
            JComponent scrollPane = (JComponent) ((Container) comp).getComponent(0);
            Dimension scrollSize = scrollPane.getPreferredSize();
            // Widens only, never narrows. With a widest item of 150 pixels the target is 178, so a
            // scroll pane preferring 120 is set to 178, while one preferring 200 is left as is.
            // Both preferred and maximum size receive the new width.
            if (scrollSize.width < width+28) {
                popupSize.width = width+28;
                scrollSize.width = popupSize.width;
                scrollPane.setPreferredSize( scrollSize);
                scrollPane.setMaximumSize( scrollSize);
            }
        }
    }
    
    /**
     * Delegates to the anonymous UserLevelController created in the constructor, whose overrides
     * define what each user level restricts.
     */
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    /**
     * The ordinal of each constant is the model column index and, because header reordering is
     * disabled, the view column index too; the table model reports exactly these constants as its
     * columns. Names are mutable so updateLocale can swap in translations.
     */
    private enum Columns {

        NO("Lp."),
        MSNDDI("Numer MSN/DDI"),
        RECEIVE("Odbiór dzwonienia"),
        NUMBER("Numer"),
        DELETE("Usuń");
        String columnName;

        Columns(String columnName) {
            this.columnName = columnName;
        }

        public String getColumnName() {
            return columnName;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Throws ArrayIndexOutOfBoundsException for any index outside 0 to 4.
         */
        public static Columns convert(int i) {
            return values()[i];
        }
    }

    /**
     * Ordinals 0 to 10 equal the receiver type ids written by the table listener (NONE 0, LOC 1,
     * up to TRANSIT 10). The names are what the type column shows and what every string comparison
     * in this panel tests against.
     */
    private enum RecipientType {

        NONE("Brak"),
        LOC("Abonent wewnętrzny"),
        GWWGROUP("Grupa GWW"),
        LMCLASS("Klasa LM"),
        MODEM("Modem"),
        PIN("Numer PIN"),
        AOUT("Wyjście analogowe"),
        DOUT("Wyjście cyfrowe"),
        REJECT("Odrzuć wywołanie"),
        IGNORE("Ignoruj wywołanie"),
        TRANSIT("Tranzyt LM");
        /**
         * Shared by every panel instance because enum constants are static, so a translation
         * applied by one updateLocale is seen by all.
         */
        String name;

        RecipientType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Lists all eleven names in ordinal order. It is used only for the initial type editor,
         * which updateView later replaces with a filtered list.
         */
        public static String[] valuesStr() {
            return new String[]{
                        NONE.getName(), LOC.getName(), GWWGROUP.getName(),
                        LMCLASS.getName(), MODEM.getName(), PIN.getName(),
                        AOUT.getName(), DOUT.getName(), REJECT.getName(),
                        IGNORE.getName(), TRANSIT.getName()
                    };
        }

        /**
         * Compares against the current, possibly translated, names. Anything unmatched, including
         * the NONE name itself, yields NONE, so text written under an older translation reads as
         * NONE.
         */
        public static RecipientType convert(String name) {
            if (name.equals(LOC.getName())) {
                return LOC;
            } else if (name.equals(GWWGROUP.getName())) {
                return GWWGROUP;
            } else if (name.equals(LMCLASS.getName())) {
                return LMCLASS;
            } else if (name.equals(MODEM.getName())) {
                return MODEM;
            } else if (name.equals(PIN.getName())) {
                return PIN;
            } else if (name.equals(AOUT.getName())) {
                return AOUT;
            } else if (name.equals(DOUT.getName())) {
                return DOUT;
            } else if (name.equals(REJECT.getName())) {
                return REJECT;
            } else if (name.equals(IGNORE.getName())) {
                return IGNORE;
            } else if (name.equals(TRANSIT.getName())) {
                return TRANSIT;
            } else {
                return NONE;
            }
        }
    }

    @Override
    public void updateView(MsnDdiTableController.MsnDdiIncomingEntriesData data) {
        // The model is cleared and refilled rather than updated in place; clear itself fires no
        // event.
        ConfigurationISDNTableModel tableModel = (ConfigurationISDNTableModel) jtblConfiguration.getModel();
        tableModel.clear();

        // Lists are refetched on every update because both the editors built below and
        // getRecipientFromId read these fields.
        extNumbers = controller.getExtensions();
        gww = controller.getGwwGroups();
        lmClass = controller.getCoLineClasses();
        pinNumbers = controller.getPINExtensions();
        aOuts = controller.getAOuts();
        dOuts = controller.getDOuts();
        coLines = controller.getCoLinesPraAndVoipOnly();

        // A recipient type is offered only when the controller lists its type string and, for
        // types that pick from a list, that list is non-empty; none, modem, reject and ignore need
        // no list. For example, with "gwwGroup" listed but no GWW groups, the GWW entry is left
        // out, so choosing it cannot lead the listener to read gww[0] from an empty array.
        ArrayList<String> recipts = new ArrayList<String>();

        if (controller.getReceiversTypesAsList().contains("none")) {
            recipts.add(RecipientType.NONE.getName());
        }
        if (controller.getReceiversTypesAsList().contains("subscriber")) {
            if (extNumbers.length > 0) {
                recipts.add(RecipientType.LOC.getName());
            }
        }
        if (controller.getReceiversTypesAsList().contains("gwwGroup")) {
            if (gww.length > 0) {
                recipts.add(RecipientType.GWWGROUP.getName());
            }
        }
        if (controller.getReceiversTypesAsList().contains("trafficScheme")) {
            if (lmClass.length > 0) {
                recipts.add(RecipientType.LMCLASS.getName());
            }
        }
        if (controller.getReceiversTypesAsList().contains("modem")) {
            recipts.add(RecipientType.MODEM.getName());
        }
        if (controller.getReceiversTypesAsList().contains("pin")) {
            if (pinNumbers.length > 0) {
                recipts.add(RecipientType.PIN.getName());
            }
        }
        if (controller.getReceiversTypesAsList().contains("aout")) {
            if (aOuts.length > 0) {
                recipts.add(RecipientType.AOUT.getName());
            }
        }
        if (controller.getReceiversTypesAsList().contains("dout")) {
            if (dOuts.length > 0) {
                recipts.add(RecipientType.DOUT.getName());
            }
        }
        if (controller.getReceiversTypesAsList().contains("reject")) {
            recipts.add(RecipientType.REJECT.getName());
        }
        if (controller.getReceiversTypesAsList().contains("ignore")) {
            recipts.add(RecipientType.IGNORE.getName());
        }
        if (controller.getReceiversTypesAsList().contains("transit")) {
            if (coLines.size() > 0) {
                recipts.add(RecipientType.TRANSIT.getName());
            }
        }
        // Built from the filtered names; the popup listener widens its drop-down to fit the
        // longest name.
        JComboBox combo = new JComboBox(recipts.toArray());
        combo.addPopupMenuListener(new PopupMenuListener() {

            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                changeComboPopupWidth(e);
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
        // Both editors are replaced on each update. The number editor fills its combos from the
        // arrays when it is constructed, so a new one is needed to reflect the lists just fetched.
        jtblConfiguration.getColumnModel().getColumn(Columns.RECEIVE.ordinal()).setCellEditor(new DefaultCellEditor(combo));
        jtblConfiguration.getColumnModel().getColumn(Columns.NUMBER.ordinal()).setCellEditor(new ConfigurationISDNNrTableCellEditor());

        // Rows are numbered from 1 in the NO column. Each addRow fires a data-changed event whose
        // column is ALL_COLUMNS (-1), and the model listener ignores it, so loading rows sends
        // nothing back to the controller.
        for (int i = 0; i < data.entries.size(); i++) {
            MsnDdiTableController.MsnDdiIncomingEntriesData.MsnDdiIncomingEntryData entry = data.entries.get(i);
            Recipient r = getRecipientFromId(entry);
            tableModel.addRow(new String[]{String.valueOf(i + 1), entry.number, r.getRecipientType().getName(), r.getRecipientNo(), Columns.DELETE.getColumnName()});
        }

        if (jtblConfiguration.getRowCount() > 0) {
            jtblConfiguration.setRowSelectionInterval(0, 0);
        }

        // The add controls follow the controller's capacity only for users allowed to edit this
        // panel; for others they stay as the user-level hooks left them.
        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.MsnDdiTables)) {
            if (!controller.canAddMsnDdiEntriesRequest()) {
                jbtnAdd.setEnabled(false);
                jtxfEntry.setEnabled(false);
                jbtnWizard.setEnabled(false);
            } else {
                jbtnAdd.setEnabled(true);
                jtxfEntry.setEnabled(true);
                jbtnWizard.setEnabled(true);
            }
        }
    }

    /**
     * These tab callbacks only forward to the controller as requests.
     */
    public void disposeView() {
        controller.disposeViewRequest();
    }

    public void updateView() {
        controller.updateViewRequest();
    }

    public void msnDdiTableIdRemoved(int id) {
        controller.msnDdiTableIdRemovedRequest(id);
    }

    /**
     * Commits any open edit first, while the cell text still matches the current type names. It
     * then translates the names and asks the controller to reload, so rows are rebuilt with the
     * new names.
     */
    public void localeChanged() {
        stopTableEditing();
        updateLocale();
        controller.updateViewRequest();
    }

    private void updateLocale() {
        // Each lookup falls back to the text currently shown, so a missing key keeps the previous
        // language.
        jbtnAdd.setText(I18UIManager.getString("jbtnAdd", jbtnAdd.getText()));
        jbtnWizard.setText(I18UIManager.getString("jbtnWizard", jbtnWizard.getText()));
        // Enum names are translated in place, using the constant name as the key.
        for (Columns col : Columns.values()) {
            col.setColumnName(I18UIManager.getString(col.name(), col.getColumnName()));
        }
        for (RecipientType rt : RecipientType.values()) {
            rt.setName(I18UIManager.getString(rt.name(), rt.getName()));
        }
        // The header at view index i gets Columns i; this pairing holds because columns cannot be
        // reordered.
        for (int i = 0; i < jtblConfiguration.getColumnCount(); i++) {
            jtblConfiguration.getColumnModel().getColumn(i).setHeaderValue(Columns.convert(i).getColumnName());
        }
        jtblConfiguration.setLocale(Locale.getDefault());
        updateUI();
    }

    /**
     * The editor's stopCellEditing may refuse, as the MSN/DDI editor does for empty or duplicate
     * numbers. The result is ignored here, and a refusing editor stays open.
     */
    public void stopTableEditing() {
        if (jtblConfiguration.getCellEditor() != null) {
            jtblConfiguration.getCellEditor().stopCellEditing();
        }
    }

    /**
     * Pairs a recipient type with the text shown in the number column; it carries a row between
     * model values and controller ids.
     */
    private class Recipient {

        private RecipientType recipientType;
        private String recipientNo;

        public Recipient() {
        }

        public Recipient(RecipientType recipientType, String recipientNo) {
            this.recipientType = recipientType;
            this.recipientNo = recipientNo;
        }

        public String getRecipientNo() {
            return recipientNo;
        }

        public void setRecipientNo(String recipientNo) {
            this.recipientNo = recipientNo;
        }

        public RecipientType getRecipientType() {
            return recipientType;
        }

        public void setRecipientType(RecipientType recipientType) {
            this.recipientType = recipientType;
        }

        @Override
        public String toString() {
            return "[" + this.recipientType + ", " + this.recipientNo + "]";
        }
    }

    /**
     * Turns a stored entry into display values. The receiver type id indexes
     * controller.getReceiversTypes(), and the resulting string picks the enum and how receiver_id
     * is read. For subscriber, GWW group, class, PIN and analog output it is an index into the
     * matching array; for digital outputs it is a key searched in dOuts; for transit it is an Item
     * id in coLines; for modem it is ignored and the controller's modem number is shown. For
     * example, type string "pin" with receiver_id 2 shows pinNumbers[2].
     */
    private Recipient getRecipientFromId(MsnDdiTableController.MsnDdiIncomingEntriesData.MsnDdiIncomingEntryData entry) {
        Recipient r = new Recipient();
        String recvType = controller.getReceiversTypes()[entry.receiverType_id];
        if (recvType.equals("none")) {
            r.setRecipientType(RecipientType.NONE);
            r.setRecipientNo("");
        } else {
            if (recvType.equals("subscriber")) {
                r.setRecipientType(RecipientType.LOC);
                r.setRecipientNo(extNumbers[entry.receiver_id]);
            } else {
                if (recvType.equals("gwwGroup")) {
                    r.setRecipientType(RecipientType.GWWGROUP);
                    r.setRecipientNo(gww[entry.receiver_id]);
                } else {
                    if (recvType.equals("trafficScheme")) {
                        r.setRecipientType(RecipientType.LMCLASS);
                        r.setRecipientNo(lmClass[entry.receiver_id]);
                    } else {
                        if (recvType.equals("pin")) {
                            r.setRecipientType(RecipientType.PIN);
                            r.setRecipientNo(pinNumbers[entry.receiver_id]);
                        } else {
                            if (recvType.equals("aout")) {
                                r.setRecipientType(RecipientType.AOUT);
                                r.setRecipientNo(aOuts[entry.receiver_id]);
                            } else {
                                if (recvType.equals("dout")) {
                                    r.setRecipientType(RecipientType.DOUT);
                                    // A digital output with no matching key leaves the number
                                    // null.
                                    for (int i = 0; i < dOuts.length; i++) {
                                        if (dOuts[i].key.equals(entry.receiver_id)) {
                                            r.setRecipientNo(dOuts[i].val);
                                            break;
                                        }
                                    }
                                } else {
                                    if (recvType.equals("modem")) {
                                        r.setRecipientType(RecipientType.MODEM);
                                        r.setRecipientNo(controller.getModemNumber());
                                    } else {
                                        if (recvType.equals("reject")) {
                                            r.setRecipientType(RecipientType.REJECT);
                                            r.setRecipientNo("");
                                        } else {
                                            if (recvType.equals("ignore")) {
                                                r.setRecipientType(RecipientType.IGNORE);
                                                r.setRecipientNo("");
                                            } else {
                                                if (recvType.equals("transit")) {
                                                    r.setRecipientType(RecipientType.TRANSIT);
													r.setRecipientNo(coLines.findById(entry.receiver_id).getName());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return r;
    }

    /**
     * Works as the inverse of getRecipientFromId. List-backed types return the first index holding
     * the displayed text, digital outputs return the key whose value matches, and transit returns
     * the Item id found by name. Modem, reject, ignore, no match and not found all end as -1 and
     * are returned as 0; NONE keeps the initial 0. For example, with extNumbers {"100","101"}, a
     * subscriber showing "101" gives 1, and one showing "105" gives -1, hence 0.
     */
    private Integer getIdFromRecipient(Recipient recipient) {
        int id = 0;
        if (recipient.getRecipientType().equals(RecipientType.LOC)) {
            id = toArrayList(extNumbers).indexOf(recipient.recipientNo);
        } else {
            if (recipient.getRecipientType().equals(RecipientType.GWWGROUP)) {
                id = toArrayList(gww).indexOf(recipient.recipientNo);
            } else {
                if (recipient.getRecipientType().equals(RecipientType.LMCLASS)) {
                    id = toArrayList(lmClass).indexOf(recipient.recipientNo);
                } else {
                    if (recipient.getRecipientType().equals(RecipientType.MODEM)) {
                        id = -1;
                    } else {
                        if (recipient.getRecipientType().equals(RecipientType.PIN)) {
                            id = toArrayList(pinNumbers).indexOf(recipient.recipientNo);
                        } else {
                            if (recipient.getRecipientType().equals(RecipientType.AOUT)) {
                                id = toArrayList(aOuts).indexOf(recipient.recipientNo);
                            } else {
                                if (recipient.getRecipientType().equals(RecipientType.DOUT)) {
                                    id = -1;
                                    for (int i = 0; i < dOuts.length; i++) {
                                        if (dOuts[i].val.equals(recipient.recipientNo)) {
                                            id = dOuts[i].key;
                                            break;
                                        }
                                    }
                                } else {
                                    if (recipient.getRecipientType().equals(RecipientType.REJECT)) {
                                        id = -1;
                                    } else {
                                        if (recipient.getRecipientType().equals(RecipientType.IGNORE)) {
                                            id = -1;
                                        } else {
                                            if (recipient.getRecipientType().equals(RecipientType.TRANSIT)) {
												final Item findByName = coLines.findByName(recipient.recipientNo);
												id = findByName != null ? findByName.getId() : -1;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return id == -1 ? 0 : id;
    }

    /**
     * Wraps the array in a new list for indexOf lookups, which compare elements with equals.
     */
    private ArrayList toArrayList(Object[] objects) {
        ArrayList al = new ArrayList();
        al.addAll(Arrays.asList(objects));
        return al;
    }

    /**
     * Edits the number column with a component chosen per row from that row's recipient type: a
     * list combo for list-backed types, the modem number label, or an empty label. One instance
     * holds a combo per list, filled from the panel arrays when it is constructed.
     */
    private class ConfigurationISDNNrTableCellEditor extends
            AbstractCellEditor implements TableCellEditor {

        private static final long serialVersionUID = 1L;
        private final JComboBox lmClassComboBox;
        private final JComboBox gwwComboBox;
        private final JComboBox extNumberComboBox;
        private final JComboBox pinNumberComboBox;
        private final JComboBox aOutsComboBox;
        private final JComboBox dOutsComboBox;
        private final ComboBoxCellEditor extNumberComboBoxCellEditor;
        private final ComboBoxCellEditor pinNumberComboBoxCellEditor;
        private final JLabel modemNumber = new JLabel();
        private final JLabel emptyLabel = new JLabel("");
        private final JComboBox coLinesComboBox;
        /**
         * Holds the type of the row being edited. getTableCellEditorComponent sets it and
         * getCellEditorValue reads it; in normal JTable use the component is requested before the
         * value, so the value comes from the component just shown.
         */
        private RecipientType numberType;

        private ConfigurationISDNNrTableCellEditor() {
            lmClassComboBox = new JComboBox(lmClass);
            lmClassComboBox.addPopupMenuListener(new PopupMenuListener() {

                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    changeComboPopupWidth(e);
                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                }
            });
            gwwComboBox = new JComboBox(gww);
            gwwComboBox.addPopupMenuListener(new PopupMenuListener() {

                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    changeComboPopupWidth(e);
                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                }
            });
            extNumberComboBox = new JComboBox(extNumbers);
            extNumberComboBox.addPopupMenuListener(new PopupMenuListener() {

                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    changeComboPopupWidth(e);
                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                }
            });
            // Subscriber numbers get auto-completion, and their editing goes through the SwingX
            // ComboBoxCellEditor wrapper rather than the bare combo.
            AutoCompleteDecorator.decorate(extNumberComboBox);
            extNumberComboBoxCellEditor = new ComboBoxCellEditor(extNumberComboBox);
            pinNumberComboBox = new JComboBox(pinNumbers);
            pinNumberComboBox.addPopupMenuListener(new PopupMenuListener() {

                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    changeComboPopupWidth(e);
                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                }
            });
            // PIN numbers get auto-completion too, but editing uses the combo directly.
            AutoCompleteDecorator.decorate(pinNumberComboBox);
            pinNumberComboBoxCellEditor = new ComboBoxCellEditor(pinNumberComboBox);
            aOutsComboBox = new JComboBox(aOuts);
            aOutsComboBox.addPopupMenuListener(new PopupMenuListener() {

                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    changeComboPopupWidth(e);
                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                }
            });
            // Filled from the dOuts values only; the keys stay in dOuts and are recovered by
            // getIdFromRecipient.
            dOutsComboBox = new JComboBox();
            for (int i = 0; i < dOuts.length; i++) {
                dOutsComboBox.addItem(dOuts[i].val);
            }
            dOutsComboBox.addPopupMenuListener(new PopupMenuListener() {

                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    changeComboPopupWidth(e);
                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                }
            });

            // The modem number is read once here; it is refreshed when updateView builds a new
            // editor.
            modemNumber.setText(controller.getModemNumber());
            // Lists the coLines names; a chosen name is mapped back to an id by
            // coLines.findByName.
            coLinesComboBox = new JComboBox(coLines.getNames());
            coLinesComboBox.addPopupMenuListener(new PopupMenuListener() {

                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    changeComboPopupWidth(e);
                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                }
            });
        }

        @Override
        public Object getCellEditorValue() {
            // Reject, ignore, NONE and any unmatched type all yield an empty string.
            switch (numberType) {
                case LOC:
                    return extNumberComboBoxCellEditor.getCellEditorValue();
                case GWWGROUP:
                    return gwwComboBox.getSelectedItem();
                case LMCLASS:
                    return lmClassComboBox.getSelectedItem();
                case PIN:
                    return pinNumberComboBox.getSelectedItem();
                case AOUT:
                    return aOutsComboBox.getSelectedItem();
                case DOUT:
                    return dOutsComboBox.getSelectedItem();
                case MODEM:
                    return modemNumber.getText();
                case REJECT:
                    return "";
                case IGNORE:
                    return "";
                case TRANSIT:
                    return coLinesComboBox.getSelectedItem();
                default:
                    return "";
            }
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            try {
                // The type is read from the row's type column and compared with the current enum
                // names. If that read throws, for example on a null value in the type column, the
                // catch below falls back to an empty label.
                Object obj = table.getValueAt(row, Columns.RECEIVE.ordinal());
                if (obj.equals(RecipientType.LOC.getName())) {
                    numberType = RecipientType.LOC;
                    return extNumberComboBoxCellEditor.getTableCellEditorComponent(table, value, isSelected, row, column);
                } else if (obj.equals(RecipientType.GWWGROUP.getName())) {
                    numberType = RecipientType.GWWGROUP;
                    // Preselects the current cell text and matches the background to the row's
                    // selection state; the same pattern repeats for the other combos.
                    gwwComboBox.setSelectedItem(value);
                    if (isSelected) {
                        gwwComboBox.setBackground(table.getSelectionBackground());
                    } else {
                        gwwComboBox.setBackground(table.getBackground());
                    }
                    return gwwComboBox;
                } else if (obj.equals(RecipientType.LMCLASS.getName())) {
                    numberType = RecipientType.LMCLASS;
                    lmClassComboBox.setSelectedItem(value);
                    if (isSelected) {
                        lmClassComboBox.setBackground(table.getSelectionBackground());
                    } else {
                        lmClassComboBox.setBackground(table.getBackground());
                    }
                    return lmClassComboBox;
                } else if (obj.equals(RecipientType.PIN.getName())) {
                    numberType = RecipientType.PIN;
                    pinNumberComboBox.setSelectedItem(value);
                    if (isSelected) {
                        pinNumberComboBox.setBackground(table.getSelectionBackground());
                    } else {
                        pinNumberComboBox.setBackground(table.getBackground());
                    }
                    return pinNumberComboBox;
                } else if (obj.equals(RecipientType.AOUT.getName())) {
                    numberType = RecipientType.AOUT;
                    aOutsComboBox.setSelectedItem(value);
                    if (isSelected) {
                        aOutsComboBox.setBackground(table.getSelectionBackground());
                    } else {
                        aOutsComboBox.setBackground(table.getBackground());
                    }
                    return aOutsComboBox;
                } else if (obj.equals(RecipientType.DOUT.getName())) {
                    numberType = RecipientType.DOUT;
                    dOutsComboBox.setSelectedItem(value);
                    if (isSelected) {
                        dOutsComboBox.setBackground(table.getSelectionBackground());
                    } else {
                        dOutsComboBox.setBackground(table.getBackground());
                    }
                    return dOutsComboBox;
                } else if (obj.equals(RecipientType.MODEM.getName())) {
                    numberType = RecipientType.MODEM;
                    return modemNumber;
                } else if (obj.equals(RecipientType.REJECT.getName())) {
                    numberType = RecipientType.REJECT;
                    return emptyLabel;
                } else if (obj.equals(RecipientType.IGNORE.getName())) {
                    numberType = RecipientType.IGNORE;
                    return emptyLabel;
                } else if (obj.equals(RecipientType.TRANSIT.getName())) {
                    numberType = RecipientType.TRANSIT;
                    coLinesComboBox.setSelectedItem(value);
                    if (isSelected) {
                        coLinesComboBox.setBackground(table.getSelectionBackground());
                    } else {
                        coLinesComboBox.setBackground(table.getBackground());
                    }
                    return coLinesComboBox;
                } else {
                    numberType = RecipientType.NONE;
                    return emptyLabel;
                }
            } catch (Exception e) {
                numberType = RecipientType.NONE;
                return emptyLabel;
            }
        }
    }

    /**
     * Edits the MSN/DDI column with a text field given a PDocument whose pattern allows one to
     * sixteen characters, each a digit, # or *. It refuses to finish while the text is empty or
     * duplicates another row.
     */
    private class ConfigurationISDNMSNTableCellEditor extends AbstractCellEditor implements TableCellEditor {

        private static final long serialVersionUID = 1L;
        private JTextField jtf;

        public ConfigurationISDNMSNTableCellEditor() {
            jtf = new JTextField();
            jtf.setDocument(new PDocument("^([0-9]|#|\\*){1,16}$"));
        }

        @Override
        public Object getCellEditorValue() {
            return jtf.getText();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            jtf.setText(value.toString());
            return jtf;
        }

        @Override
        public boolean stopCellEditing() {

            // Returning false keeps the editor open after the error dialog, so the user must
            // correct the text. super.stopCellEditing is reached only for a non-empty, unique
            // number.
            if (getCellEditorValue().toString().isEmpty()) {
                InternalDialog.showError(I18UIManager.getString("emptyEntry_str", "Nie może istnieć wpis bez numeru!"));
                return false;
            } else if (verify(MsnDdiTableViewPanel.this.jtblConfiguration)) {
                return super.stopCellEditing();
            } else {
                InternalDialog.showError(I18UIManager.getString("numberConflict_str", "Konflikt numerów. Wpisz inny numer."));
                return false;
            }

        }

        /**
         * Compares the edited text with every other row in the edited column. The editing row
         * itself is skipped, so keeping the same number passes. With rows "100" and "200",
         * changing row 1 to "100" matches row 0 and fails.
         */
        private boolean verify(JTable table) {
            int editingRow = table.getEditingRow();
            int editingCol = table.getEditingColumn();
            for (int row = 0; row < table.getRowCount(); row++) {
                if (row != editingRow && getCellEditorValue().equals(table.getValueAt(row, editingCol))) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Holds rows as Object arrays indexed by Columns ordinal. Every column reports String.class,
     * and cell edits fire single-cell update events that the panel's listener turns into
     * controller requests.
     */
    private class ConfigurationISDNTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;
        private ArrayList<Object[]> data = new ArrayList<>();
        private boolean isEditable = true;

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public int getColumnCount() {
            return Columns.values().length;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // An out-of-range row or column yields null instead of an exception.
            try {
                return data.get(rowIndex)[columnIndex];
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            // Stores into the row array in place and fires a single-cell update. Bad indexes are
            // swallowed, so no event fires for them.
            try {
                Object o[] = data.get(row);
                o[col] = value;
                data.set(row, o);
                fireTableCellUpdated(row, col);
            } catch (Exception e) {
            }
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            return String.class;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return Columns.convert(columnIndex).getColumnName();
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // The NO column is never editable; the rest follow isEditable, which the user-level
            // hooks set to false.
            return columnIndex != Columns.NO.ordinal() ? isEditable : false;
        }

        public void setIsEditable(boolean isEditable) {
            this.isEditable = isEditable;
        }

        /**
         * Fires a full data-changed event; ArrayList.add always returns true.
         */
        public boolean addRow(Object[] o) {
            boolean ans = data.add(o);
            this.fireTableDataChanged();
            return ans;
        }

        /**
         * Fires a row-deleted event with column ALL_COLUMNS, which the panel listener skips; an
         * invalid index is logged instead of thrown.
         */
        public void removeRow(int rowIndex) {
            try {
                data.remove(rowIndex);
                this.fireTableRowsDeleted(rowIndex, rowIndex);
            } catch (Exception ex) {
                PLogger.get().log(Level.SEVERE, ex.toString(), ex);
            }
        }

        /**
         * Fires no event of its own.
         */
        public void clear() {
            data.clear();
        }
    }

    /**
     * Creates new form MsnDdiTableViewPanel
     */
    public MsnDdiTableViewPanel(int msnDdiTableId) {
        this.msnDdiTableId = msnDdiTableId;
        // The controller is created with this view before any list is read from it.
        this.controller = new MsnDdiTableController(this, msnDdiTableId);

        // Lists are fetched before initComponents and before the editors below are built, because
        // the number editor fills its combos from these fields in its constructor.
        extNumbers = controller.getExtensions();
        gww = controller.getGwwGroups();
        lmClass = controller.getCoLineClasses();
        pinNumbers = controller.getPINExtensions();
        aOuts = controller.getAOuts();
        dOuts = controller.getDOuts();
        coLines = controller.getCoLinesPraAndVoipOnly();

        initComponents();
        // Created after initComponents because its hooks touch the text field, the buttons and the
        // table model. level1 disables adding and locks the model; level2 does the same only when
        // the MsnDdiTables panel is not editable for the user.
        ulc = new UserLevelController() {

            @Override
            protected void level1_User1() {
                jtxfEntry.setEnabled(false);
                jbtnAdd.setEnabled(false);
                jbtnWizard.setEnabled(false);
                ConfigurationISDNTableModel model = (ConfigurationISDNTableModel) jtblConfiguration.getModel();
                model.setIsEditable(false);
            }

            @Override
            protected void level2_User2() {
                if (!isPanelEditable(UserLevelController.RestrictedPanel.MsnDdiTables)) {
                    level1_User1();
                }
            }
        };

        jtblConfiguration.getTableHeader().setFont(jtblConfiguration.getTableHeader().getFont().deriveFont(Font.BOLD));

        // The number column stays narrow: 40 pixels preferred and minimum, at most 50.
        jtblConfiguration.getColumnModel().getColumn(Columns.NO.ordinal()).setPreferredWidth(40);
        jtblConfiguration.getColumnModel().getColumn(Columns.NO.ordinal()).setMinWidth(40);
        jtblConfiguration.getColumnModel().getColumn(Columns.NO.ordinal()).setWidth(40);
        jtblConfiguration.getColumnModel().getColumn(Columns.NO.ordinal()).setMaxWidth(50);
        // Single selection lets the delete button act on the one selected row.
        jtblConfiguration.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        jtblConfiguration.setRowHeight(25);
        jtblConfiguration.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping()});

        // MSN/DDI edits go through the validating editor. The type combo here lists all types
        // until updateView installs the filtered one.
        jtblConfiguration.getColumnModel().getColumn(Columns.MSNDDI.ordinal()).setCellEditor(new ConfigurationISDNMSNTableCellEditor());
        JComboBox combo = new JComboBox(RecipientType.valuesStr());
        jtblConfiguration.getColumnModel().getColumn(Columns.RECEIVE.ordinal()).setCellEditor(new DefaultCellEditor(combo));
        jtblConfiguration.getColumnModel().getColumn(Columns.NUMBER.ordinal()).setCellEditor(new ConfigurationISDNNrTableCellEditor());
        // Delete converts the selected view row to its model index, since sorting can change the
        // order. It removes that row from the model and then asks the controller to remove the
        // same index, so both drop the same position.
        jtblConfiguration.getColumnModel().getColumn(Columns.DELETE.ordinal()).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/remove.png") {

            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                int row = jtblConfiguration.getSelectedRow();
                // Skips the action when nothing is selected (-1).
                if (row >= 0 && row < jtblConfiguration.getRowCount()) {
                    final int modelRow = jtblConfiguration.convertRowIndexToModel(row);
                    ((ConfigurationISDNTableModel) jtblConfiguration.getModel()).removeRow(modelRow);
                    jtblConfiguration.clearSelection();
                    controller.removeEntryRequest(modelRow);
                }
            }
        });

        jtblConfiguration.getColumnModel().getColumn(Columns.DELETE.ordinal()).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"));

        // Reacts only to single-cell updates; full-table and row-deletion events carry a negative
        // row or column and are skipped. Rows in the event are model indexes, which are passed to
        // the controller as entry positions.
        jtblConfiguration.getModel().addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
                final int row = e.getFirstRow();
                final int column = e.getColumn();
                if (row < 0 || column < 0) {
                    return;
                }
                final TableModel model = (TableModel) e.getSource();
                // Cell text is trimmed before it is compared with type names.
                final String dataStr = model.getValueAt(row, column).toString().trim();

                // A type change first writes a default number into the NUMBER column. That write
                // fires a nested NUMBER event, which stores an id computed from the new number;
                // the calls that follow then store the final type id and receiver id. The type ids
                // written are the RecipientType ordinals, so the guard skips all of this when the
                // chosen type is already stored, leaving the number untouched.
                if (column == Columns.RECEIVE.ordinal()) {
                    if (controller.getReceiverType_idRequest(row) != RecipientType.convert(dataStr).ordinal()) {
                        // Each branch defaults to the first item of its list. For example,
                        // choosing the subscriber type shows extNumbers[0] and stores type 1 with
                        // receiver 0; digital output and transit instead store the first entry's
                        // key or Item id.
                        if (dataStr.equals(RecipientType.LOC.getName())) {
                            model.setValueAt(extNumbers[0], row, Columns.NUMBER.ordinal());
                            controller.setReceiverType_idRequest(row, 1);
                            controller.setReceiver_idRequest(row, 0);
                        } else if (dataStr.equals(RecipientType.GWWGROUP.getName())) {
                            model.setValueAt(gww[0], row, Columns.NUMBER.ordinal());
                            controller.setReceiverType_idRequest(row, 2);
                            controller.setReceiver_idRequest(row, 0);
                        } else if (dataStr.equals(RecipientType.LMCLASS.getName())) {
                            model.setValueAt(lmClass[0], row, Columns.NUMBER.ordinal());
                            controller.setReceiverType_idRequest(row, 3);
                            controller.setReceiver_idRequest(row, 0);
                        } else if (dataStr.equals(RecipientType.MODEM.getName())) {
                            model.setValueAt(controller.getModemNumber(), row, Columns.NUMBER.ordinal());
                            controller.setReceiverType_idRequest(row, 4);
                            controller.setReceiver_idRequest(row, 0);
                        } else if (dataStr.equals(RecipientType.PIN.getName())) {
                            model.setValueAt(pinNumbers[0], row, Columns.NUMBER.ordinal());
                            controller.setReceiverType_idRequest(row, 5);
                            controller.setReceiver_idRequest(row, 0);
                        } else if (dataStr.equals(RecipientType.AOUT.getName())) {
                            model.setValueAt(aOuts[0], row, Columns.NUMBER.ordinal());
                            controller.setReceiverType_idRequest(row, 6);
                            controller.setReceiver_idRequest(row, 0);
                        } else if (dataStr.equals(RecipientType.DOUT.getName())) {
                            model.setValueAt(dOuts[0].val, row, Columns.NUMBER.ordinal());
                            controller.setReceiverType_idRequest(row, 7);
                            controller.setReceiver_idRequest(row, dOuts[0].key);
                        } else if (dataStr.equals(RecipientType.REJECT.getName())) {
                            model.setValueAt("", row, Columns.NUMBER.ordinal());
                            controller.setReceiverType_idRequest(row, 8);
                            controller.setReceiver_idRequest(row, 0);
                        } else if (dataStr.equals(RecipientType.IGNORE.getName())) {
                            model.setValueAt("", row, Columns.NUMBER.ordinal());
                            controller.setReceiverType_idRequest(row, 9);
                            controller.setReceiver_idRequest(row, 0);
                        } else if (dataStr.equals(RecipientType.TRANSIT.getName())) {
                            model.setValueAt(((Item) coLines.get(0)).getName(), row, Columns.NUMBER.ordinal());
                            controller.setReceiverType_idRequest(row, 10);
                            controller.setReceiver_idRequest(row, ((Item) coLines.get(0)).getId());
                        } else {
                            model.setValueAt("", row, Columns.NUMBER.ordinal());
                            controller.setReceiverType_idRequest(row, 0);
                            controller.setReceiver_idRequest(row, 0);
                        }
                    }
                } else if (column == Columns.NUMBER.ordinal()) {
                    // A number edit maps the displayed text back to an id for the row's current
                    // type through getIdFromRecipient.
                    Recipient recipient = null;
                    try {
                        recipient = new Recipient(RecipientType.convert((String) model.getValueAt(row, Columns.RECEIVE.ordinal())), (String) model.getValueAt(row, Columns.NUMBER.ordinal()));
                    } catch (Exception ex) {
                        PLogger.get().severe(ex.toString());
                    }

                    controller.setReceiver_idRequest(row, getIdFromRecipient(recipient));
                } else if (column == Columns.MSNDDI.ordinal()) {
                    controller.setNumberRequest(row, (String) model.getValueAt(row, Columns.MSNDDI.ordinal()));
                }
            }
        });
        // Clicking the header commits any open edit first, so a sort triggered by the click does
        // not act on a half-edited row.
        jtblConfiguration.getTableHeader().addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                stopTableEditing();
                super.mousePressed(e);
            }
        });
        // Registered for Object, the fallback class for cell renderer lookup; the delete column
        // keeps its own button renderer.
        jtblConfiguration.setDefaultRenderer(Object.class, new CustomDefaultTableCellRenderer());

        // Translations are applied before the controller's first update, so the names used for
        // rows and comparisons are already the translated ones.
        updateLocale();
        controller.updateView();
    }

    /**
     * Builds the layout: a top flow row with the number field and the add and wizard buttons, and
     * the table in a scroll pane below. The table model is installed here, before the constructor
     * adds the editors and the model listener.
     */
    private void initComponents() {

        jpnlTop = new JPanel();
        jtxfEntry = new JTextField();
        jbtnAdd = new JButton();
        jbtnWizard = new JButton();
        jpnlCenter = new JPanel();
        jscpConfiguration = new JScrollPane();
        jtblConfiguration = new JXTable();

        setLayout(new BorderLayout());

        jpnlTop.setLayout(new FlowLayout(FlowLayout.LEFT, 12, 12));

        // Uses the same one-to-sixteen character pattern as the MSN/DDI cell editor.
        jtxfEntry.setDocument(new PDocument("^([0-9]|#|\\*){1,16}$"));
        jtxfEntry.setMinimumSize(new Dimension(120, 20));
        jtxfEntry.setPreferredSize(new Dimension(148, 20));
        // Pressing Enter in the field triggers the add button.
        jtxfEntry.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                jtxfEntryKeyPressed(evt);
            }
        });
        jpnlTop.add(jtxfEntry);

        jbtnAdd.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png"))); // NOI18N
        jbtnAdd.setText("Dodaj");
        jbtnAdd.setHorizontalTextPosition(SwingConstants.RIGHT);
        jbtnAdd.setVerticalTextPosition(SwingConstants.BOTTOM);
        jbtnAdd.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnAddActionPerformed(evt);
            }
        });
        jpnlTop.add(jbtnAdd);

        jbtnWizard.setText("Wizard");
        jbtnWizard.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnWizardActionPerformed(evt);
            }
        });
        jpnlTop.add(jbtnWizard);

        add(jpnlTop, BorderLayout.NORTH);

        jpnlCenter.setBorder(BorderFactory.createEmptyBorder(1, 12, 12, 12));
        jpnlCenter.setLayout(new BorderLayout());

        jtblConfiguration.setModel(new ConfigurationISDNTableModel());
        jtblConfiguration.setColumnControlVisible(true);
        jtblConfiguration.setRowHeight(25);
        // Rows are not re-sorted when cells change, so a row being edited keeps its place.
        jtblConfiguration.setSortsOnUpdates(false);
        // A fixed column order keeps view column indexes equal to the Columns ordinals, which
        // updateLocale and the cell editors depend on.
        jtblConfiguration.getTableHeader().setReorderingAllowed(false);
        jscpConfiguration.setViewportView(jtblConfiguration);

        jpnlCenter.add(jscpConfiguration, BorderLayout.CENTER);

        add(jpnlCenter, BorderLayout.CENTER);
    }

    /**
     * Rejects empty text and any number controller.entryExists reports. A new entry starts with
     * receiver type 0 and receiver 0. The field is cleared only on success, and the last row is
     * selected either way.
     */
    private void jbtnAddActionPerformed(ActionEvent evt) {
        String text = jtxfEntry.getText();
        if (text.isEmpty()) {
            InternalDialog.showError(I18UIManager.getString("emptyEntry_str", "Nie może istnieć wpis bez numeru!"));
            return;
        }

        if (!controller.entryExists(text)) {
            controller.addEntryRequest(new MsnDdiTableController.MsnDdiIncomingEntriesData.MsnDdiIncomingEntryData(text, 0, 0));
            jtxfEntry.setText("");
        } else {
            InternalDialog.showError(I18UIManager.getString("entryExists_str", "Istnieje już wpis o tym samym numerze!"));
        }

        if (jtblConfiguration.getRowCount() > 0) {
            jtblConfiguration.setRowSelectionInterval(jtblConfiguration.getRowCount() - 1, jtblConfiguration.getRowCount() - 1);
        }
    }

    /**
     * Opens the wizard modally over the root content pane. Only OK passes the wizard's getDdiFrom,
     * getExtFrom and getHowMany values to the controller and then requests a refresh.
     */
    private void jbtnWizardActionPerformed(ActionEvent evt) {
        MsnDdiWizardContentPanel mdwcp = new MsnDdiWizardContentPanel(this.controller);
        InternalDialog.ModalResult result = InternalDialog.showModal(getRootPane().getContentPane(), mdwcp, true, I18UIManager.getString("MsnDdiWizardContentPanel", "Kreator konfiguracji MSN/DDI"));

        if (result == InternalDialog.ModalResult.OK) {
            controller.configureMsnDdi(mdwcp.getDdiFrom(), mdwcp.getExtFrom(), mdwcp.getHowMany());
            controller.updateViewRequest();
        }
    }

    /**
     * doClick routes Enter through the same handler as a mouse click; empty text is ignored here
     * rather than producing the error dialog.
     */
    private void jtxfEntryKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER && jtxfEntry.getText().length() > 0) {
            jbtnAdd.doClick();
        }
    }
}
