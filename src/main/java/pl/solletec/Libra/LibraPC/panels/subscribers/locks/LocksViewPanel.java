/*
 * A Swing panel with two tabs: one shows a table of lock codes and one shows a table of lock
 * statuses. The two tables read from two lists that the controller replaces through
 * updateLockCodes and updateLockStatuses. An edited code goes to the controller, which checks it
 * right away. A status change is sent asynchronously, and a single flag blocks further status
 * requests until the next status list arrives. A UserLevelController can disable editing or remove
 * the statuses tab. The constructor builds the components first, then sets up the tables and the
 * locale, and creates the controller last.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.locks;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.table.AutoEllipsisToolTipLabelRenderer;
import pl.solletec.Libra.LibraPC.swing.table.CheckBoxCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.CustomDefaultTableCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.NumberCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;

/**
 * Acts as the view for LocksController: the controller pushes data in through the ILocksView
 * callbacks, and this panel forwards user edits back to it.
 */
public class LocksViewPanel extends javax.swing.JPanel implements IPTab, LocksController.ILocksView{

    /**
     * Column order for the lock codes table follows the ordinals, so a column index maps to a
     * constant directly. The header texts live in the enum constants, so every table that uses
     * this enum shares them.
     */
    public static enum LockCodesColumnHeader {

        LP("Lp."),
        LOCATION("Lokalizacja"),
        NUMBER("Nr"),
        DESC("Opis"),
        LOCK_CODE("Kod blokady");
        /**
         * Starts as the built-in default header and is overwritten by updateLocale with the
         * localized text.
         */
        private String columnName = null;

        private LockCodesColumnHeader(String columnName) {
            this.columnName = columnName;
        }

        private String getColumnHeader() {
            return this.columnName;
        }

        private void setColumnHeader(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Indexes values() directly. For example, index 4 gives LOCK_CODE, and an index outside
         * 0..4 throws ArrayIndexOutOfBoundsException.
         */
        private static LockCodesColumnHeader convert(int columnIndex) {
            return LockCodesColumnHeader.values()[columnIndex];
        }

        /**
         * Looks up each header by its constant name, for example "DESC", and falls back to the
         * current text. A missing key therefore keeps whatever header was shown before.
         */
        private static void updateLocale() {

            for (LockCodesColumnHeader header : LockCodesColumnHeader.values()) {
                String value = I18UIManager.getString(header.toString(), header.columnName);
                header.setColumnHeader(value);
            }
        }

        /**
         * Each call adds one more listener to the singleton manager. The listener only refreshes
         * the enum texts; the panel's updateLocale must still copy them into the column models.
         */
        public static void registerI18UIManagerListener() {
            I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {

                @Override
                public void localeChanged(I18UIManager.LocaleEvent evt) {
                    LockCodesColumnHeader.updateLocale();
                }
            });
        }
    }

    /**
     * Uses the same pattern as LockCodesColumnHeader but has four columns. The LOCKED ordinal is
     * also used to hit-test right clicks in the statuses table.
     */
    public static enum LockStatusesColumnHeader {

        LP("Lp."),
        NUMBER("Nr"),
        DESC("Opis"),
        LOCKED("Zablokowany");
        private String columnName = null;

        private LockStatusesColumnHeader(String columnName) {
            this.columnName = columnName;
        }

        private String getColumnHeader() {
            return this.columnName;
        }

        private void setColumnHeader(String columnName) {
            this.columnName = columnName;
        }

        private static LockStatusesColumnHeader convert(int columnIndex) {
            return LockStatusesColumnHeader.values()[columnIndex];
        }

        private static void updateLocale() {

            for (LockStatusesColumnHeader header : LockStatusesColumnHeader.values()) {
                String value = I18UIManager.getString(header.toString(), header.columnName);
                header.setColumnHeader(value);
            }
        }

        public static void registerI18UIManagerListener() {
            I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {

                @Override
                public void localeChanged(I18UIManager.LocaleEvent evt) {
                    LockStatusesColumnHeader.updateLocale();
                }
            });
        }
    }

    /**
     * Reads the outer lockCodesData list on every call. Because of that, replacing the list needs
     * a fireTableDataChanged, which updateLockCodes does.
     */
    private class LockCodesTableModel extends AbstractTableModel {

        /**
         * Cleared by the level1_User1 restriction. It gates only the LOCK_CODE column; the other
         * columns are never editable.
         */
        private boolean isEditable = true;

        public void setIsEditable(boolean isEditable) {

            this.isEditable = isEditable;
        }

        @Override
        public int getRowCount() {
            return lockCodesData.size();
        }

        @Override
        public int getColumnCount() {

            return LockCodesColumnHeader.values().length;
        }

        @Override
        public String getColumnName(int columnIndex) {

            return LockCodesColumnHeader.convert(columnIndex).getColumnHeader();
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {

            switch (LockCodesColumnHeader.convert(columnIndex)) {
                case LOCK_CODE:
                    return this.isEditable;
                default:
                    return false;
            }
        }

        /**
         * LP is computed from the row rather than stored, so row 0 shows 1. The other columns read
         * fields of the matching LockCodeData.
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {

            switch (LockCodesColumnHeader.convert(columnIndex)) {
                case LOCK_CODE:
                    return lockCodesData.get(rowIndex).lockCode;
                case LP:
                    return rowIndex + 1;
                case LOCATION:
                    return lockCodesData.get(rowIndex).location;
                case NUMBER:
                    return lockCodesData.get(rowIndex).number;
                case DESC:
                    return lockCodesData.get(rowIndex).description;
            }
            return null;
        }

        /**
         * The controller must accept the code before the local row is changed. When it rejects the
         * code, an error dialog appears and the stored code stays as it was. Any exception thrown
         * here is caught and discarded.
         */
        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

            try {
                switch (LockCodesColumnHeader.convert(columnIndex)) {
                    case LOCK_CODE:
                        if (controller.changeLockCodeRequest(rowIndex, aValue.toString())) {
                            lockCodesData.get(rowIndex).lockCode = aValue.toString();
                        } else {
                            InternalDialog.showError(I18UIManager.getString("INVALID_CODE", "Nieprawidłowy kod blokady."));
                        }
                        break;
                }
                // Runs even after a rejection, so the table repaints the cell from the stored
                // value and drops the text that was typed.
                fireTableCellUpdated(rowIndex, columnIndex);
            } catch (Exception e) {
            }
        }

        /**
         * Declaring LP as Integer lets the table render and sort it as a number rather than as
         * text.
         */
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            switch (LockCodesColumnHeader.convert(columnIndex)) {
                case LP:
                    return Integer.class;
                default:
                    return super.getColumnClass(columnIndex);
            }
        }
    }

    /**
     * Backs the statuses table from lockStatusesData. Only the LOCKED column can be edited, and
     * only while isEditable is true.
     */
    private class LockStatusesTableModel extends AbstractTableModel {

        private boolean isEditable = true;

        public void setIsEditable(boolean isEditable) {

            this.isEditable = isEditable;
        }

        @Override
        public int getRowCount() {
            return lockStatusesData.size();
        }

        @Override
        public int getColumnCount() {

            return LockStatusesColumnHeader.values().length;
        }

        @Override
        public String getColumnName(int columnIndex) {

            return LockStatusesColumnHeader.convert(columnIndex).getColumnHeader();
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {

            switch (LockStatusesColumnHeader.convert(columnIndex)) {
                case LOCKED:
                    return this.isEditable;
                default:
                    return false;
            }
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {

            switch (LockStatusesColumnHeader.convert(columnIndex)) {
                case LOCKED:
                    // Unboxes the Boolean, so every LockStatusData handed to this view needs a
                    // non-null locked value.
                    return lockStatusesData.get(rowIndex).locked.booleanValue();
                case LP:
                    return rowIndex + 1;
                case NUMBER:
                    return lockStatusesData.get(rowIndex).number;
                case DESC:
                    return lockStatusesData.get(rowIndex).description;
            }
            return null;
        }

        /**
         * Does not change the local list. The checkbox shows the new state only after the
         * controller answers with updateLockStatuses. The flag allows one request in flight: if
         * two quick clicks arrive, the first sends a request and the second is ignored until
         * updateLockStatuses resets the flag.
         */
        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

            try {
                switch (LockStatusesColumnHeader.convert(columnIndex)) {
                    case LOCKED:
                        if (lockstatusChangeRequestAlreadySent == false) {
                            lockstatusChangeRequestAlreadySent = true;
                            controller.changeLockStatusRequestAsync(rowIndex,
                                    lockStatusesData.get(rowIndex).number,
                                    (Boolean) aValue);
                        }
                        break;
                }
                fireTableCellUpdated(rowIndex, columnIndex);
            } catch (Exception e) {
            }
        }

        /**
         * Boolean makes JXTable use a checkbox editor for LOCKED, and Integer keeps LP numeric.
         */
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            switch (LockStatusesColumnHeader.convert(columnIndex)) {
                case LOCKED:
                    return Boolean.class;
                case LP:
                    return Integer.class;
                default:
                    return super.getColumnClass(columnIndex);
            }
        }
    }

    /**
     * Column width savers for the two tables, keyed by this class's canonical name plus the
     * table's name. They are created after the default widths are set.
     */
    private TableColumnsWidthSaver saver1;
    private TableColumnsWidthSaver saver2;

    /**
     * Delegates to the level controller, which calls whichever hook below matches the current user
     * level.
     */
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    /**
     * Creates new form LocksViewPanel
     */
    public LocksViewPanel() {

        // Must run first, because the level hooks and the table setup below use the components it
        // creates.
        initComponents();

        ulc = new UserLevelController() {

            @Override
            protected void level1_User1() {
                // The most restricted level disables the bulk code field and its button and makes
                // both table models read-only.
                jbtnSetCode.setEnabled(false);
                jtxfCode.setEnabled(false);
                LockCodesTableModel tableModel = (LockCodesTableModel) jtblLockCodes.getModel();
                tableModel.setIsEditable(false);
                LockStatusesTableModel tableModel1 = (LockStatusesTableModel) jtblLockStatuses.getModel();
                tableModel1.setIsEditable(false);
            }

            @Override
            protected void level2_User2() {
                // Editing stays enabled only when the Locks panel is editable for this user;
                // otherwise this level falls back to the level 1 restrictions.
                if (!isPanelEditable(UserLevelController.RestrictedPanel.Locks)) {
                    level1_User1();
                }
            }

            @Override
            protected void virtualLevelTempConfig() {
                // Removes the statuses tab. After this, updateLocale skips the second title
                // because it checks the tab count, and the "selected index is 1" checks can no
                // longer match the statuses tab.
                jtbpLocks.removeTabAt(1);
            }
        };

        // Stays hidden until updateLockStatuses has compared the two lists.
        jlblWarning.setVisible(false);

        initPopupMenu();
        initLockCodesTable();
        initLockStatusesTable();
        updateLocale();
        // The controller is created only after the tables, the level hooks and the texts are
        // ready.
        controller = new LocksController(this);
    }

    /**
     * Wires the right-click menu for the LOCKED column. Each item asks the controller for an
     * asynchronous bulk change, and the reverse item passes the current status list.
     */
    private void initPopupMenu() {

        jpmnSelection.add(jmniAll);
        jpmnSelection.add(jmniNone);
        jpmnSelection.add(jmniRevers);

        jmniAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                controller.changeAllLockStatusRequestAsync(true);
            }
        });

        jmniNone.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                controller.changeAllLockStatusRequestAsync(false);
            }
        });
        jmniRevers.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                controller.reverseAllLockStatusRequestAsync(lockStatusesData);
            }
        });

    }

    /**
     * Sets a size 12 font, a bold header, 25 pixel rows, striping and column widths. Columns are
     * looked up by ordinal, which works because column reordering is disabled in initComponents.
     */
    private void initLockCodesTable() {
        jtblLockCodes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        Font f = jtblLockCodes.getFont();

        jtblLockCodes.getTableHeader().setFont(new Font(f.getName(), Font.BOLD, 12));
        jtblLockCodes.setFont(new Font(f.getName(), f.getStyle(), 12));
        jtblLockCodes.setRowHeight(25);

        jtblLockCodes.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping()});

        jtblLockCodes.getColumnModel().getColumn(LockCodesColumnHeader.LP.ordinal()).setMinWidth(40);
        jtblLockCodes.getColumnModel().getColumn(LockCodesColumnHeader.LP.ordinal()).setMaxWidth(50);
        jtblLockCodes.getColumnModel().getColumn(LockCodesColumnHeader.LOCATION.ordinal()).setPreferredWidth(60);
        jtblLockCodes.getColumnModel().getColumn(LockCodesColumnHeader.NUMBER.ordinal()).setPreferredWidth(50);
        jtblLockCodes.getColumnModel().getColumn(LockCodesColumnHeader.DESC.ordinal()).setPreferredWidth(80);
        jtblLockCodes.getColumnModel().getColumn(LockCodesColumnHeader.LOCK_CODE.ordinal()).setPreferredWidth(60);

        saver1 = new TableColumnsWidthSaver(jtblLockCodes, this.getClass().getCanonicalName(), "jtblLockCodes");

        jtblLockCodes.getColumnModel().getColumn(LockCodesColumnHeader.NUMBER.ordinal()).setCellRenderer(new AutoEllipsisToolTipLabelRenderer());
        // The editor accepts only one to six digits. The controller's check in setValueAt applies
        // after that.
        jtblLockCodes.getColumnModel().getColumn(LockCodesColumnHeader.LOCK_CODE.ordinal()).setCellEditor(new NumberCellEditor("^([0-9]){1,6}$"));
        // Renderer for every column that has no more specific renderer or class-based default.
        jtblLockCodes.setDefaultRenderer(Object.class, new CustomDefaultTableCellRenderer());
    }

    private void initLockStatusesTable() {
        jtblLockStatuses.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        Font f = jtblLockStatuses.getFont();

        jtblLockStatuses.getTableHeader().setFont(new Font(f.getName(), Font.BOLD, 12));
        jtblLockStatuses.setFont(new Font(f.getName(), f.getStyle(), 12));
        jtblLockStatuses.setRowHeight(25);

        jtblLockStatuses.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping()});

        jtblLockStatuses.getColumnModel().getColumn(LockStatusesColumnHeader.LP.ordinal()).setMinWidth(40);
        jtblLockStatuses.getColumnModel().getColumn(LockStatusesColumnHeader.LP.ordinal()).setMaxWidth(50);
        jtblLockStatuses.getColumnModel().getColumn(LockStatusesColumnHeader.NUMBER.ordinal()).setPreferredWidth(50);
        jtblLockStatuses.getColumnModel().getColumn(LockStatusesColumnHeader.DESC.ordinal()).setPreferredWidth(80);
        jtblLockStatuses.getColumnModel().getColumn(LockStatusesColumnHeader.LOCKED.ordinal()).setPreferredWidth(60);

        saver2 = new TableColumnsWidthSaver(jtblLockStatuses, this.getClass().getCanonicalName(), "jtblLockStatuses");

        jtblLockStatuses.getColumnModel().getColumn(LockStatusesColumnHeader.NUMBER.ordinal()).setCellRenderer(new AutoEllipsisToolTipLabelRenderer());
        // The LOCKED column is drawn by CheckBoxCellRenderer, while editing still comes from the
        // Boolean column class.
        jtblLockStatuses.getColumnModel().getColumn(LockStatusesColumnHeader.LOCKED.ordinal()).setCellRenderer(new CheckBoxCellRenderer());
    }

    /**
     * Copies the enum header texts into the column models, because JXTable keeps its own header
     * values. It then reloads the tab titles, button and label texts and menu texts from
     * I18UIManager.
     */
    private void updateLocale() {

        jtblLockCodes.setLocale(Locale.getDefault());
        jtblLockStatuses.setLocale(Locale.getDefault());

        jtblLockCodes.getColumnModel().getColumn(LockCodesColumnHeader.LP.ordinal()).setHeaderValue(LockCodesColumnHeader.LP.getColumnHeader());
        jtblLockCodes.getColumnModel().getColumn(LockCodesColumnHeader.LOCATION.ordinal()).setHeaderValue(LockCodesColumnHeader.LOCATION.getColumnHeader());
        jtblLockCodes.getColumnModel().getColumn(LockCodesColumnHeader.NUMBER.ordinal()).setHeaderValue(LockCodesColumnHeader.NUMBER.getColumnHeader());
        jtblLockCodes.getColumnModel().getColumn(LockCodesColumnHeader.DESC.ordinal()).setHeaderValue(LockCodesColumnHeader.DESC.getColumnHeader());
        jtblLockCodes.getColumnModel().getColumn(LockCodesColumnHeader.LOCK_CODE.ordinal()).setHeaderValue(LockCodesColumnHeader.LOCK_CODE.getColumnHeader());

        jtblLockStatuses.getColumnModel().getColumn(LockStatusesColumnHeader.LP.ordinal()).setHeaderValue(LockStatusesColumnHeader.LP.getColumnHeader());
        jtblLockStatuses.getColumnModel().getColumn(LockStatusesColumnHeader.NUMBER.ordinal()).setHeaderValue(LockStatusesColumnHeader.NUMBER.getColumnHeader());
        jtblLockStatuses.getColumnModel().getColumn(LockStatusesColumnHeader.DESC.ordinal()).setHeaderValue(LockStatusesColumnHeader.DESC.getColumnHeader());
        jtblLockStatuses.getColumnModel().getColumn(LockStatusesColumnHeader.LOCKED.ordinal()).setHeaderValue(LockStatusesColumnHeader.LOCKED.getColumnHeader());

        jtbpLocks.setTitleAt(0, I18UIManager.getString("jtbpLocks.title0", "Kody blokad"));
        // The second tab may have been removed by virtualLevelTempConfig, and setTitleAt(1) would
        // throw without it.
        if (jtbpLocks.getTabCount() > 1) {
            jtbpLocks.setTitleAt(1, I18UIManager.getString("jtbpLocks.title1", "Stany blokad"));
        }

        jbtnRefresh.setText(I18UIManager.getString("jbtnRefresh.text", "Odśwież"));
        jlblWarning.setText(I18UIManager.getString("jlblWarning.text", "Aktualna konfiguracja różni się od odczytanej z serwera."));

        jmniAll.setText(I18UIManager.getString("jmniAll.text", "Wszyscy"));
        jmniNone.setText(I18UIManager.getString("jmniNone.text", "Nikt"));
        jmniRevers.setText(I18UIManager.getString("jmniRevers.text", "Odwróć"));

        // These lookups fall back to the component's current text, so a missing key keeps the text
        // that was already shown.
        jbtnSetCode.setText(I18UIManager.getString("jbtnSetCode.text", jbtnSetCode.getText()));
        jlblCode.setText(I18UIManager.getString("jlblCode.text", jlblCode.getText()));
        jlblWarning.setText(I18UIManager.getString("jlblWarning.text", jlblWarning.getText()));
    }

    private void refreshLockStatusesAsync() {

        controller.refreshLockStatusesRequestAsync();
    }

    /**
     * Replaces the list reference, refreshes the whole table, and selects the first row when the
     * list is not empty.
     */
    @Override
    public void updateLockCodes(List<LocksController.LockCodeData> data) {

        this.lockCodesData = data;
        LockCodesTableModel model = (LockCodesTableModel) jtblLockCodes.getModel();
        model.fireTableDataChanged();
        if (jtblLockCodes.getRowCount() > 0) {
            jtblLockCodes.setRowSelectionInterval(0, 0);
        }
    }

    /**
     * Only the model refresh is posted to the event thread with invokeLater. The list swap, the
     * comparison and the flag reset below run on the thread that called this method.
     */
    @Override
    public void updateLockStatuses(List<LocksController.LockStatusData> data) {

        lockStatusesData = data;

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                LockStatusesTableModel model = (LockStatusesTableModel) jtblLockStatuses.getModel();
                model.fireTableDataChanged();
            }
        });
        // The warning shows when the lists differ in size, or when the number at any index
        // differs. For example, codes [1,2,3] against statuses [1,3,2] stop at index 1 and show
        // the warning. Sizes of 3 and 2 show it without entering the loop.
        boolean showWarning = false;
        int size = 0;

        if (lockCodesData.size() == lockStatusesData.size()) {
            size = lockCodesData.size();
        } else {
            showWarning = true;
        }
        if (!showWarning) {
            for (int i = 0; i < size; i++) {
                LocksController.LockCodeData lockCodeData = lockCodesData.get(i);
                LocksController.LockStatusData lockStatusData = lockStatusesData.get(i);

                if (!lockCodeData.number.equals(lockStatusData.number)) {
                    showWarning = true;
                    break;
                }
            }
        }
        jlblWarning.setVisible(showWarning);
        // Re-opens status editing: the next LOCKED edit in setValueAt may send a request again.
        lockstatusChangeRequestAlreadySent = false;
    }

    @Override
    public void disposeView() {
    }

    /**
     * Statuses are fetched again only when the statuses tab is the one showing.
     */
    @Override
    public void updateView() {

        controller.updateViewRequest();
        if (jtbpLocks.getSelectedIndex() == 1) {
            controller.refreshLockStatusesRequestAsync();
        }
    }

    /**
     * Relabels the components first, then asks the controller to refill the view.
     */
    @Override
    public void localeChanged() {
        updateLocale();
        controller.updateViewRequest();
    }

    /**
     * Commits any cell edit still open, which sends the value through the models' setValueAt.
     */
    public void stopTableEditing() {
        if (jtblLockCodes.getCellEditor() != null) {
            jtblLockCodes.getCellEditor().stopCellEditing();
        }
        if (jtblLockStatuses.getCellEditor() != null) {
            jtblLockStatuses.getCellEditor().stopCellEditing();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jtbpLocks = new JTabbedPane();
        jpnlLockCodes = new JPanel();
        jscpLockCodes = new JScrollPane();
        jtblLockCodes = new JXTable();
        jpnlCode = new JPanel();
        jtxfCode = new JTextField();
        jbtnSetCode = new JButton();
        jlblCode = new JLabel();
        jpnlLocksStatuses = new JPanel();
        jpnlTop = new JPanel();
        jbtnRefresh = new JButton();
        jlblWarning = new JLabel();
        jpnlLockStatuses = new JPanel();
        jscpLockStatuses = new JScrollPane();
        jtblLockStatuses = new JXTable();

        setLayout(new BorderLayout());

        jtbpLocks.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jtbpLocksStateChanged(evt);
            }
        });

        jpnlLockCodes.setLayout(new BorderLayout());

        // The level hooks and the data callbacks cast getModel() to these inner model classes, so
        // replacing the model elsewhere would break those casts.
        jtblLockCodes.setModel(new LockCodesTableModel());
        jtblLockCodes.setColumnControlVisible(true);
        jtblLockCodes.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping()});
        jtblLockCodes.setRowHeight(25);
        // Keeping columns in place keeps each view index equal to the enum ordinal that the setup
        // code and the mouse handler use.
        jtblLockCodes.getTableHeader().setReorderingAllowed(false);
        jscpLockCodes.setViewportView(jtblLockCodes);

        jpnlLockCodes.add(jscpLockCodes, BorderLayout.CENTER);

        jpnlCode.setBorder(BorderFactory.createEmptyBorder(12, 0, 12, 0));

        jtxfCode.setColumns(12);
        // The document uses the same one to six digit pattern as the table cell editor.
        jtxfCode.setDocument(new PDocument("^([0-9]){1,6}$"));
        jtxfCode.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jtxfCodeKeyPressed(evt);
            }
        });

        jbtnSetCode.setText("Ustaw wszystkim");
        jbtnSetCode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnSetCodeActionPerformed(evt);
            }
        });

        jlblCode.setText("Kod:");

        GroupLayout jpnlCodeLayout = new GroupLayout(jpnlCode);
        jpnlCode.setLayout(jpnlCodeLayout);
        jpnlCodeLayout.setHorizontalGroup(jpnlCodeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlCodeLayout.createSequentialGroup()
                .addComponent(jlblCode)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jtxfCode, -2, -1, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnSetCode)
                .addContainerGap(148, Short.MAX_VALUE))
        );
        jpnlCodeLayout.setVerticalGroup(jpnlCodeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlCodeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblCode)
                .addComponent(jtxfCode, -2, -1, -2)
                .addComponent(jbtnSetCode))
        );

        jpnlLockCodes.add(jpnlCode, BorderLayout.SOUTH);

        jtbpLocks.addTab("Kody blokad", jpnlLockCodes);

        jpnlLocksStatuses.setLayout(new BorderLayout());

        jpnlTop.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));

        jbtnRefresh.setText("Odśwież");
        jbtnRefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnRefreshActionPerformed(evt);
            }
        });

        jpnlTop.add(jbtnRefresh);

        jlblWarning.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jlblWarning.setForeground(new Color(204, 0, 0));
        // This text is temporary; updateLocale replaces it in the constructor.
        jlblWarning.setText("Aktualna konfiguracja rózni się od odczytanej z serwera.");

        jpnlTop.add(jlblWarning);

        jpnlLocksStatuses.add(jpnlTop, BorderLayout.NORTH);

        jpnlLockStatuses.setLayout(new BorderLayout());

        jtblLockStatuses.setModel(new LockStatusesTableModel());
        jtblLockStatuses.setColumnControlVisible(true);
        jtblLockStatuses.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping()});
        jtblLockStatuses.setRowHeight(25);
        jtblLockStatuses.getTableHeader().setReorderingAllowed(false);
        // Right clicks open the bulk selection menu.
        jtblLockStatuses.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                jtblLockStatusesMousePressed(evt);
            }
        });
        jscpLockStatuses.setViewportView(jtblLockStatuses);

        jpnlLockStatuses.add(jscpLockStatuses, BorderLayout.CENTER);

        jpnlLocksStatuses.add(jpnlLockStatuses, BorderLayout.CENTER);

        jtbpLocks.addTab("Stany blokad", jpnlLocksStatuses);

        add(jtbpLocks, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void jbtnRefreshActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnRefreshActionPerformed
        refreshLockStatusesAsync();
    }//GEN-LAST:event_jbtnRefreshActionPerformed

    /**
     * Fetches statuses each time the second tab is selected.
     */
    private void jtbpLocksStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jtbpLocksStateChanged
        if (jtbpLocks.getSelectedIndex() == 1) {
            refreshLockStatusesAsync();
        }
    }//GEN-LAST:event_jtbpLocksStateChanged

    /**
     * Shows the menu only for the right button, over the LOCKED column, and while the Locks panel
     * is editable. It is placed at the table's current mouse position.
     */
    private void jtblLockStatusesMousePressed(MouseEvent evt) {//GEN-FIRST:event_jtblLockStatusesMousePressed
        if (evt.getButton() == MouseEvent.BUTTON3) {
            if (jtblLockStatuses.columnAtPoint(evt.getPoint()) == LockStatusesColumnHeader.LOCKED.ordinal()
                && ulc.isPanelEditable(UserLevelController.RestrictedPanel.Locks)) {
                jpmnSelection.show(jtblLockStatuses, jtblLockStatuses.getMousePosition().x, jtblLockStatuses.getMousePosition().y);
            }
        }
    }//GEN-LAST:event_jtblLockStatusesMousePressed

    /**
     * Applies the typed code to every row in turn. The loop stops at the first row the controller
     * rejects and shows an error, so the earlier rows keep the new code. For example, if row 2 of
     * 5 is rejected, rows 0 and 1 change and rows 2 to 4 stay as they were.
     */
    private void jbtnSetCodeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnSetCodeActionPerformed

        for (int i = 0; i < jtblLockCodes.getRowCount(); i++) {
            if (!this.controller.changeLockCodeRequest(i, this.jtxfCode.getText())) {
                InternalDialog.showError(I18UIManager.getString("INVALID_CODE", "Nieprawidłowy kod blokady."));
                break;
            }
            this.lockCodesData.get(i).lockCode = this.jtxfCode.getText();
        }

        ((LockCodesTableModel) this.jtblLockCodes.getModel()).fireTableDataChanged();
    }//GEN-LAST:event_jbtnSetCodeActionPerformed

    /**
     * Enter in the code field starts the same bulk set as a click on the button.
     */
    private void jtxfCodeKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jtxfCodeKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            this.jbtnSetCode.doClick();
        }
    }//GEN-LAST:event_jtxfCodeKeyPressed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private List<LocksController.LockCodeData> lockCodesData = new ArrayList<>();
    private List<LocksController.LockStatusData> lockStatusesData = new ArrayList<>();
    /**
     * Assigned last in the constructor; the table models call it when a cell is edited.
     */
    private final LocksController controller;
    private final UserLevelController ulc;
    /**
     * Set when a status change request is sent and cleared by updateLockStatuses.
     */
    private boolean lockstatusChangeRequestAlreadySent = false;
    /**
     * The popup menu and its items are created at declaration; initPopupMenu adds the items to the
     * menu and wires them.
     */
    private JPopupMenu jpmnSelection = new JPopupMenu();
    private JMenuItem jmniAll = new JMenuItem("Wszyscy");
    private JMenuItem jmniNone = new JMenuItem("Nikt");
    private JMenuItem jmniRevers = new JMenuItem("Odwróć");
    private JButton jbtnRefresh;
    private JButton jbtnSetCode;
    private JLabel jlblCode;
    private JLabel jlblWarning;
    private JPanel jpnlCode;
    private JPanel jpnlLockCodes;
    private JPanel jpnlLockStatuses;
    private JPanel jpnlLocksStatuses;
    private JPanel jpnlTop;
    private JScrollPane jscpLockCodes;
    private JScrollPane jscpLockStatuses;
    private JXTable jtblLockCodes;
    private JXTable jtblLockStatuses;
    private JTabbedPane jtbpLocks;
    private JTextField jtxfCode;
    // End of variables declaration//GEN-END:variables
}
