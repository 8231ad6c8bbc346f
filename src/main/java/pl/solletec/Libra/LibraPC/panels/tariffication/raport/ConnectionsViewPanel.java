/*
 * Shows a filterable, sortable table of telephone calls with total and average figures, and hands
 * filtering, reading and deleting to a ConnectionsController that reports back through the
 * IConnectionsView callbacks. The user sets checkboxes and fields in a collapsible filter panel.
 * The refresh button, which Enter in the text fields, locale changes and updateView() also click,
 * runs refreshCallsList, and it turns only the ticked sections into arguments for
 * filterChangeRequest. updateView then stores the call list and the coline and billing group maps,
 * pushes the list into the nested ConnectionsTableModel and fills the total labels. Those two maps
 * are shared by updateView, the two selection dialogs and refreshCallsList.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.raport;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.controller.CSVExportController;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18AbstractTableModel;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Call;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.JSpinnerValidator;
import pl.solletec.Libra.LibraPC.swing.table.CurrencyCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;
import pl.solletec.Libra.LibraPC.toolbox.TimeToolbox;

/**
 * Acts as the view for three collaborators: the connections controller calls updateView and the
 * status callbacks, the tab host calls localeChanged and disposeView, and the CSV export
 * controller calls statusGenerateCsv when an export finishes.
 */
public class ConnectionsViewPanel extends JPanel
    implements ConnectionsController.IConnectionsView,
               IPTab,
               CSVExportController.ICSVExportableView {
    /**
     * Holds the TableColumnsWidthSaver built in initConnectionsTable for jtblConnections, keyed by
     * this class's canonical name and the table name; nothing else in this class reads it after
     * construction.
     */
    private TableColumnsWidthSaver saver;

    /**
     * Relabels columns and controls first, then clicks the refresh button so the rows are
     * refetched through refreshCallsList with the current filter; doClick runs the button's action
     * listener at once on the calling thread.
     */
    public void localeChanged() {
        updateLocale();
        jbtnRefresh.doClick();
    }

    /**
     * Keeps the missed-calls box usable only while at least one of the three call types is ticked;
     * when all three are cleared it is disabled and also unticked, so refreshCallsList cannot send
     * a missed flag the user can no longer see or change.
     */
    private void jchbMissedEnabled() {
        jchbMissed.setEnabled(jchbIn.isSelected() || jchbOut.isSelected() || jchbInternal.isSelected());
        if (!jchbMissed.isEnabled())
            jchbMissed.setSelected(false);
    }

    /**
     * Searches by model index rather than view position, and getColumns(true) also returns columns
     * the user has hidden through the JXTable column control, so hidden columns still get
     * relabelled; returns null when no column has that model index.
     */
    private TableColumn getModelColumn(int modelIndex) {
        for (TableColumn c : jtblConnections.getColumns(true))
            if (c.getModelIndex() == modelIndex)
                return c;
        return null;
    }

    /**
     * Rewrites every visible text from I18UIManager, passing the Polish literal as the fallback
     * when a key has no translation. Column headers are set directly on the TableColumn objects
     * from Column.getColumnName, so they show whatever the enum's own locale update last stored
     * there.
     */
    private void updateLocale() {
        getModelColumn(ConnectionsTableModel.Column.TYPE.ordinal()).
                setHeaderValue(ConnectionsTableModel.Column.TYPE.getColumnName());
        getModelColumn(ConnectionsTableModel.Column.COLINE.ordinal()).
                setHeaderValue(ConnectionsTableModel.Column.COLINE.getColumnName());
        getModelColumn(ConnectionsTableModel.Column.EXT_NUMBER.ordinal()).
                setHeaderValue(ConnectionsTableModel.Column.EXT_NUMBER.getColumnName());
        getModelColumn(ConnectionsTableModel.Column.DATE.ordinal()).
                setHeaderValue(ConnectionsTableModel.Column.DATE.getColumnName());
        getModelColumn(ConnectionsTableModel.Column.NUMBER.ordinal()).
                setHeaderValue(ConnectionsTableModel.Column.NUMBER.getColumnName());
        getModelColumn(ConnectionsTableModel.Column.DDI_NUMBER.ordinal()).
                setHeaderValue(ConnectionsTableModel.Column.DDI_NUMBER.getColumnName());
        getModelColumn(ConnectionsTableModel.Column.TIME.ordinal()).
                setHeaderValue(ConnectionsTableModel.Column.TIME.getColumnName());
        getModelColumn(ConnectionsTableModel.Column.COST.ordinal()).
                setHeaderValue(ConnectionsTableModel.Column.COST.getColumnName());

        // Uses its own current value as the fallback, so the text changes only when the manager
        // has a translation and otherwise keeps the last one.
        SERVER_CONNECT_ERROR = I18UIManager.getString("SERVER_CONNECT_ERROR", SERVER_CONNECT_ERROR);
        jlblType.setText(I18UIManager.getString("jlblType.text", "Typy rozm\u00f3w:"));
        jchbOut.setText(I18UIManager.getString("jchbOut.text", "wychodz\u0105ce"));
        jchbIn.setText(I18UIManager.getString("jchbIn.text", "przychodz\u0105ce"));
        jchbInternal.setText(I18UIManager.getString("jchbInternal.text", "wewn\u0119trzne"));
        jchbColines.setText(I18UIManager.getString("jchbColines.text", "Linie miejskie:"));
        jbtnSelectColines.setText(I18UIManager.getString("jbtnSelectColines.text", "Wybierz"));
        jchbBillingGroups.setText(I18UIManager.getString("jchbBillingGroups.text", "Grupy rozliczeniowe:"));
        jbtnSelectBillingGroups.setText(I18UIManager.getString("jbtnSelectBillingGroups.text", "Wybierz"));
        jchbNumber.setText(I18UIManager.getString("jchbNumber.text", "Numery abonent\u00f3w:"));
        jchbDate.setText(I18UIManager.getString("jchbDate.text", "Data rozpocz\u0119cia rozmowy:"));
        jlblFrom.setText(I18UIManager.getString("jlblFrom.text", "Od"));
        jlblTo.setText(I18UIManager.getString("jlblTo.text", "Do"));
        jchbTemplate.setText(I18UIManager.getString("jchbTemplate.text", "Szablon numeru:"));
        // Here, and for jchbMissed below, the current label is the fallback, so without a
        // translation the box keeps the text set in initComponents.
        jchbDDITemplate.setText(I18UIManager.getString("jchbDDITemplate.text", jchbDDITemplate.getText()));
        jlblSpecialMarks.setText(I18UIManager.getString("jlblSpecialMarks.text", "Znaki specjalne: * - dowolny ci\u0105g znak\u00f3w, ? - dowolny znak"));
        // Both special-mark labels read the same key, so the number template and the DDI template
        // always show identical help text.
        jlblSpecialMarks1.setText(I18UIManager.getString("jlblSpecialMarks.text", "Znaki specjalne: * - dowolny ci\u0105g znak\u00f3w, ? - dowolny znak"));
        jchbDuration.setText(I18UIManager.getString("jchbDuration.text", "Czas trwania rozmowy ponad:"));
        jbtnRefresh.setText(I18UIManager.getString("jbtnRefresh.text", "Filtruj"));
        jlblTotalTime.setText(I18UIManager.getString("jlblTotalTime.text", "Sumaryczny czas trwania rozm\u00f3w"));
        jlblAverageTime.setText(I18UIManager.getString("jlblAverageTime.text", "\u015aredni czas trwania rozm\u00f3w"));
        jlblTotalCost.setText(I18UIManager.getString("jlblTotalCost.text", "Sumaryczny koszt rozm\u00f3w"));
        jbtnRead.setText(I18UIManager.getString("jbtnRead.text", "Odczytaj z serwera"));
        jbtnCsvExport.setText(I18UIManager.getString("jbtnCsvExport.text", "Eksport do pliku  CSV"));
        jbtnShowFilter.setText(I18UIManager.getString("POKAZ_SELECKCJE", "Poka\u017c selekcj\u0119"));
        jbtnDelete.setText(I18UIManager.getString("jbtnDelete.text", "Kasuj z serwera"));
        jchbMissed.setText(I18UIManager.getString("jchbMissed2.text", jchbMissed.getText()));
        jbtnPrint.setText(I18UIManager.getString("jbtnPrint.text", "Drukuj"));

        // The table and both date pickers take Locale.getDefault() at the moment of this call;
        // their own date and number formatting follows that, separately from the I18UIManager
        // strings above.
        jtblConnections.setLocale(Locale.getDefault());
        xdtpTo.setLocale(Locale.getDefault());
        xdtpFrom.setLocale(Locale.getDefault());
    }

    /**
     * Delegates to the UserLevelController built in the constructor, whose level hooks disable the
     * delete button for level 1 users and for level 2 users who may not edit the Connections
     * panel.
     */
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    /**
     * Handles a cancelled server read: deleting is disabled and the total time and cost labels
     * drop to zero, while the rows already in the table and the average time label stay as they
     * were; repaint only redraws the existing rows.
     */
    @Override
    public void canceledReadFromPbx() {
        jbtnDelete.setEnabled(false);
        jlblTotalTimeValue.setText("00:00:00");
        jlblTotalCostValue.setText("0,00");
        jtblConnections.repaint();
    }

    /**
     * Only failure is reported to the user; a true status shows nothing. The argument is unboxed,
     * so it must not be null.
     */
    @Override
    public void statusGenerateCsv(Boolean status) {
        if (!status)
            InternalDialog.showError(I18UIManager.getString("CSV_EXPORT_ERROR", "Zapis do pliku nie powi\u00f3d\u0142 si\u0119."));
    }

    /**
     * Read-only table model over a list of Call objects, one row per call and one column per
     * Column constant in declaration order; throughout this class a Column's ordinal is its model
     * column index.
     */
    public static class ConnectionsTableModel extends I18AbstractTableModel {
        /**
         * Each constant carries a header text that starts as the Polish default and is replaced in
         * place by updateLocale; since enum constants are shared, every table built on this model
         * sees the same header texts.
         */
        public enum Column {
            TYPE("Typ"),
            COLINE("Linia"),
            EXT_NUMBER("Abonent"),
            DATE("Data"),
            NUMBER("Numer"),
            DDI_NUMBER("Numer DDI"),
            TIME("Czas trwania"),
            COST("Koszt");

            /**
             * Not final: overwritten on each locale change and then used as the fallback for the
             * next lookup, so after one translation a missing key keeps the previous translation
             * rather than returning to the default.
             */
            private String columnName;

            Column(String columnName) {
                this.columnName = columnName;
            }

            private String getColumnName() {
                return this.columnName;
            }

            private void setColumnHeader(String columnName) {
                this.columnName = columnName;
            }

            /**
             * Maps a model column index to its constant through values(), so the valid range is 0
             * to 7; any other index throws ArrayIndexOutOfBoundsException. values() returns a new
             * array copy on every call.
             */
            private static Column convert(int columnIndex) {
                return Column.values()[columnIndex];
            }

            /**
             * Looks each header up under the constant's name, because the enum does not override
             * toString; for example COST is looked up under the key "COST" with its current text
             * as the fallback.
             */
            private static void updateLocale() {
                for (Column header : Column.values()) {
                    String value = I18UIManager.getString(header.toString(), header.columnName);
                    header.setColumnHeader(value);
                }
            }

            /**
             * Headers only follow locale changes after this has been called; each call registers
             * one more listener with the I18UIManager instance and nothing in this class removes
             * one.
             */
            public static void registerI18UIManagerListener() {
                I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {
                    @Override
                    public void localeChanged(I18UIManager.LocaleEvent evt) {
                        Column.updateLocale();
                    }
                });
            }
        }

        /**
         * Rows in model order; setData swaps in a whole new list and this class never adds or
         * removes single entries.
         */
        private ArrayList<Call> data = new ArrayList<Call>();

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public int getColumnCount() {
            return Column.values().length;
        }

        /**
         * Formats each cell on request: TYPE, COLINE and DATE go through ConnectionsController
         * helpers, TIME turns seconds into a time string, and COST is divided by 100 into a Float,
         * e.g. a stored 1234 shows as 12.34. With an empty list every cell is null; with rows
         * present, an out-of-range row throws.
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            if (this.data.size() > 0) {
                switch (Column.convert(columnIndex)) {
                    case TYPE:
                        return ConnectionsController.getLocationTypeStringFromCallType(data.get(rowIndex).type);
                    case COLINE:
                        return ConnectionsController.getLocationStringFromCall(data.get(rowIndex));
                    case EXT_NUMBER:
                        return this.data.get(rowIndex).numberA;
                    case DATE:
                        return ConnectionsController.formatDate(this.data.get(rowIndex).date);
                    case NUMBER:
                        return this.data.get(rowIndex).numberB;
                    case DDI_NUMBER:
                        return this.data.get(rowIndex).ddi_number;
                    case TIME:
                        return TimeToolbox.convertSecondsToTimeString(this.data.get(rowIndex).time);
                    case COST:
                        return this.data.get(rowIndex).cost / 100.0F;
                }
            }
            return null;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return Column.convert(columnIndex).getColumnName();
        }

        /**
         * The reported classes depend on the data: with no rows every column is String, and with
         * rows TYPE reports the runtime class of the first call's type field while COST reports
         * Float, matching the value from getValueAt. So sorters and renderers may see different
         * classes for these two columns before and after data arrives.
         */
        @Override
        public Class getColumnClass(int columnIndex) {
            if (data.size() > 0) {
                switch (Column.convert(columnIndex)) {
                    case TYPE:
                        return data.get(0).type.getClass();
                    case COST:
                        return Float.class;
                }
            }
            return String.class;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return false;
        }

        /**
         * Keeps the given list itself, not a copy, so after updateView the panel's data field and
         * this model share one list; fireTableDataChanged makes the table and its row sorter
         * re-read every row and drop the previous selection.
         */
        public void setData(ArrayList<Call> data) {
            this.data = data;
            this.fireTableDataChanged();
        }
    }
    
    /**
     * The call list from the last updateView, the same object the table model holds; it also
     * decides whether export and print are enabled.
     */
    private ArrayList<Call> data = new ArrayList<Call>();
    /**
     * Coline name mapped to a selected flag; replaced by updateView and by the coline dialog on
     * OK, and refreshCallsList sends only the keys whose value is true.
     */
    private Map<String, Boolean> colines = new HashMap<String, Boolean>();
    /**
     * Billing group name mapped to a selected flag, with the same replacement and reading rules as
     * colines.
     */
    private Map<String, Boolean> billingGroups = new HashMap<String, Boolean>();
    /**
     * Assigned in the constructor after initComponents, so clicks fired earlier see null, which
     * refreshCallsList and the read and delete handlers check for.
     */
    private final ConnectionsController controller;
    private final CSVExportController csvExportController;
    private final UserLevelController ulc;
    /**
     * Warning text shown when a server read or delete fails; starts with the Polish default and is
     * refreshed by updateLocale.
     */
    private String SERVER_CONNECT_ERROR =
            I18UIManager.getString("SERVER_CONNECT_ERROR", "Nie mo\u017cna po\u0142\u0105czy\u0107 si\u0119 z serwerem.");
    
    /**
     * Editor for the two date pickers that can never be typed into: every setEnabled call forces
     * it non-editable and only switches colours, white with black text when enabled and light grey
     * with dark grey text when disabled. It never calls super.setEnabled, so the component's own
     * enabled flag is left unchanged and dates are chosen only through the picker.
     */
    private class DisabledFormattedField extends JFormattedTextField {
        @Override
        public void setEnabled(boolean enabled) {
            this.setEditable(false);
            if(enabled) {
                this.setBackground(Color.WHITE);
                this.setForeground(Color.BLACK);
            } else {
                this.setBackground(Color.LIGHT_GRAY);
                this.setForeground(Color.DARK_GRAY);
            }
        }
    }

    /** Creates new form ConnectionsViewPanel */
    public ConnectionsViewPanel() {
        // Builds every component first; all later steps, including the click below, use fields
        // that initComponents assigns.
        initComponents();
        // The filter panel starts visible, so this click hides it and switches the button to its
        // show label; the show-filter handler does not need the controller, which does not exist
        // yet.
        jbtnShowFilter.doClick();
        // The controller is handed this view; the CSV controller likewise receives this panel for
        // its statusGenerateCsv callback.
        controller = new ConnectionsController(this);
        csvExportController = new CSVExportController(this);
        // Level hooks: level 1 loses the delete button, and level 2 loses it too unless the
        // Connections panel is marked editable for that user, by reusing the level 1 hook.
        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                jbtnDelete.setEnabled(false);
            }
            @Override
            protected void level2_User2() {
                if (!isPanelEditable(UserLevelController.RestrictedPanel.Connections))
                    level1_User1();
            }
        };
        // Must follow initComponents, because it reads the table model and column model created
        // there.
        initConnectionsTable();

        // Replaces the picker editors so typed input is impossible; setEnabled(false) here only
        // applies the grey colours and the non-editable state.
        JFormattedTextField xdtpFromEditor = new DisabledFormattedField();
        xdtpFromEditor.setEnabled(false);
        xdtpFrom.setEditor(xdtpFromEditor);
        JFormattedTextField xdtpToEditor = new DisabledFormattedField();
        xdtpToEditor.setEnabled(false);
        xdtpTo.setEditor(xdtpToEditor);
        // The number template field gets a PDocument built with 16, while the extension fields use
        // PDocument with a pattern of one to four digits.
        jtxfTemplate.setDocument(new PDocument(16));
        // All three HH:mm:ss spinners get the same time validator from JSpinnerValidator.
        JSpinnerValidator.addTimeHH_mm_ssValidator(jspnFrom);
        JSpinnerValidator.addTimeHH_mm_ssValidator(jspnTo);
        JSpinnerValidator.addTimeHH_mm_ssValidator(jspnDuration);
        
        // Runs after every component exists, because it relabels table columns, labels, buttons
        // and both date pickers.
        updateLocale();
        // Sets both picker editors non-editable once more after the locale pass, as
        // DisabledFormattedField already does on each setEnabled.
        xdtpFrom.getEditor().setEditable(false);
        xdtpTo.getEditor().setEditable(false);
    }
    
    /**
     * Sets header text bold and cell text plain, both at 12 points in the header font's family,
     * attaches the width saver and a CurrencyCellRenderer for COST, and installs the row sorter.
     * The renderer is found by view index, which equals the COST ordinal here because no column
     * has been moved or hidden yet at this point.
     */
    private void initConnectionsTable() {
        // table fonts
        Font f = jtblConnections.getTableHeader().getFont();
        jtblConnections.getTableHeader().setFont(new Font(f.getName(), Font.BOLD, 12));
        jtblConnections.setFont(new Font(f.getName(), Font.PLAIN, 12));
        // table columns widths saver
        saver = new TableColumnsWidthSaver(jtblConnections,
                this.getClass().getCanonicalName(), "jtblConnections");
        // cost cell renderer
        jtblConnections.getColumnModel().getColumn(ConnectionsTableModel.Column.COST.ordinal()).
                setCellRenderer(new CurrencyCellRenderer("-", false));
        // extension number sorter
        TableRowSorter sorter = new TableRowSorter<>();
        // The sorter reads the same model instance the table shows; its comparator for the
        // extension column parses both values as integers so "12" sorts before "100", while plain
        // text comparison would put "100" first.
        sorter.setModel(jtblConnections.getModel());
        sorter.setComparator(ConnectionsTableModel.Column.EXT_NUMBER.ordinal(), new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                String s1 = o1.toString();
                String s2 = o2.toString();
                // If either value is not an integer, both fall back to string comparison, e.g.
                // "12" against "1A" compares as text, so mixed columns sort numbers and text by
                // different rules.
                try {
                    Integer i1 = Integer.valueOf(s1);
                    Integer i2 = Integer.valueOf(s2);
                    return i1.compareTo(i2);
                } catch(Exception e) {
                    return s1.compareTo(s2);
                }
            }});
        jtblConnections.setRowSorter(sorter);
    }

    // implementation of ConnectionsController.IConnectionsView
    @Override
    public void updateView(ArrayList<Call> data,
                    Map<String, Boolean> colines,
                    Map<String, Boolean> billingGroups,
                    String totalTime,
                    String avgTime,
                    String totalCost,
                    boolean offline) {
        
        // Re-enables reading only when the controller reports online data; offline results leave
        // jbtnRead as it was, and it starts disabled.
        if (!offline)
            jbtnRead.setEnabled(true);
        
        // Stores references, not copies; the maps become the starting selection for the coline and
        // billing group dialogs and the source of selected keys in refreshCallsList.
        this.data = data;
        this.colines = colines;
        this.billingGroups = billingGroups;
        
        // Export and print are offered only when there is at least one row, and are disabled again
        // when a filter returns nothing.
        if (this.data.size() > 0) {
            jbtnCsvExport.setEnabled(true);
            jbtnPrint.setEnabled(true);
        }
        else {
            jbtnCsvExport.setEnabled(false);
            jbtnPrint.setEnabled(false);
        }
        // The cast holds because initComponents installs a ConnectionsTableModel and nothing
        // replaces it.
        ConnectionsTableModel tableModel = ((ConnectionsTableModel) jtblConnections.getModel());
        tableModel.setData(this.data);
        jlblTotalTimeValue.setText(totalTime);
        jlblAverageTimeValue.setText(avgTime);
        jlblTotalCostValue.setText(totalCost);
        // Selects the first row in view order after new data; skipped for an empty list because
        // setRowSelectionInterval(0, 0) throws on a table with no rows.
        if (data.size() > 0)
            jtblConnections.setRowSelectionInterval(0, 0);
        jtblConnections.repaint();
    }
    /**
     * Forwards disposal to the controller; the panel itself keeps its components and data.
     */
    public void disposeView() {
        controller.disposeViewRequest();
    }

    /**
     * Refreshes through the button, so the result is the same as a user pressing it with the
     * current filter.
     */
    public void updateView() {
        jbtnRefresh.doClick();
    }

    /**
     * Builds the filter only from ticked sections; anything unticked keeps its sentinel, -1 for
     * the extension range and duration and null for dates, templates and the two lists. Results
     * come back later through updateView and the status callbacks.
     */
    private void refreshCallsList() {
        if (controller != null) {
            int extFrom = -1;
            int extTo = -1;
            Date dateStartFrom = null;
            Date dateStartTo = null;
            String numberTemplate = null;
            String ddiNumberTemplate = null;
            int duration = -1;
            if (jchbNumber.isSelected()) {
                // Text is trimmed and parsed, so "0123" becomes 123, and an empty or non-numeric
                // field leaves -1; each bound is handled on its own, so one bad field does not
                // clear the other.
                try {
                    extFrom = Integer.parseInt(jfrfFrom.getText().trim());
                } catch(NumberFormatException e) {}
                try {
                    extTo = Integer.parseInt(jfrfTo.getText().trim());
                } catch(NumberFormatException e) {}
            }
            // Each bound joins the picker's day with the spinner's time of day through the
            // controller; any exception leaves that bound null and the other bound is still tried.
            if (jchbDate.isSelected()) {
                try {
                    Date dateFrom = xdtpFrom.getDate();
                    SpinnerDateModel spinnerModelFrom = (SpinnerDateModel) jspnFrom.getModel();
                    Date timeFrom = spinnerModelFrom.getDate();
                    dateStartFrom = controller.createDateFromDateAndTime(dateFrom, timeFrom);
                } catch(Exception e) {}
                try {
                    Date dateTo = xdtpTo.getDate();
                    SpinnerDateModel spinnerModelTo = (SpinnerDateModel) jspnTo.getModel();
                    Date timeTo = spinnerModelTo.getDate();
                    dateStartTo = controller.createDateFromDateAndTime(dateTo, timeTo);
                } catch(Exception e) {}
            }
            // Template text is passed as typed, so a ticked box with an empty field sends an empty
            // string rather than null.
            if (jchbTemplate.isSelected()) {
                numberTemplate = jtxfTemplate.getText();
            }
            if (jchbDDITemplate.isSelected()) {
                ddiNumberTemplate = jtxfDDITemplate.getText();
            }
            // The spinner holds a Date whose time of day is the threshold; it is formatted as
            // HH:mm:ss in the default time zone, the same zone its editor displays, so a spinner
            // showing 00:01:30 is passed on as "00:01:30" and converted to seconds.
            if (jchbDuration.isSelected()) {
                SpinnerDateModel spinnerModelTo = (SpinnerDateModel) jspnDuration.getModel();
                Date timeDuration = spinnerModelTo.getDate();
                SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
                duration = TimeToolbox.getSecondsFromTimeString(df.format(timeDuration));
            }
            // null means no coline filter, whereas a ticked box with nothing chosen sends an empty
            // list; the order follows the map's iteration order.
            ArrayList<String> selectedColines = null;
            if (jchbColines.isSelected()) {
                selectedColines = new ArrayList<String>();
                for (Map.Entry<String, Boolean> e : colines.entrySet()) {
                    if (e.getValue())
                        selectedColines.add(e.getKey());
                }
            }
            // Same rule as for colines: null when the box is unticked, otherwise only the groups
            // marked true.
            ArrayList<String> selectedBillingGroups = null;
            if (jchbBillingGroups.isSelected()) {
                selectedBillingGroups = new ArrayList<String>();
                for (Map.Entry<String, Boolean> e : billingGroups.entrySet()) {
                    if (e.getValue())
                        selectedBillingGroups.add(e.getKey());
                }
            }
            if (!controller.filterChangeRequest(jchbIn.isSelected(),
                    jchbOut.isSelected(),
                    jchbInternal.isSelected(),
                    jchbMissed.isSelected(),
                    extFrom,
                    extTo,
                    dateStartFrom,
                    dateStartTo,
                    numberTemplate,
                    ddiNumberTemplate,
                    duration,
                    selectedColines,
                    selectedBillingGroups)) {
            }
        }
    }

    /**
     * On success the list is refetched with the current filter. On failure a warning is shown,
     * reading and deleting are disabled and the total time and cost are zeroed, while the table
     * rows and the average label stay; only an online updateView enables reading again.
     */
    @Override
    public void statusReadFromPbx(boolean status) {
        if (status) {
            // try to refresh call list
            refreshCallsList();
        }
        else {
            InternalDialog.showWarning(SERVER_CONNECT_ERROR);

            // disable buttons
            jbtnRead.setEnabled(false);
            jbtnDelete.setEnabled(false);
            jlblTotalTimeValue.setText("00:00:00");
            jlblTotalCostValue.setText("0,00");
        }
    }
    /**
     * Same as a failed read except that the total labels are left unchanged; on success the list
     * is refetched so the deletion shows up in the table.
     */
    @Override
    public void statusDeleteAllFromPbx(boolean status) {
        if (status) {
            // try to refresh call list
            refreshCallsList();
        }
        else {
            InternalDialog.showWarning(SERVER_CONNECT_ERROR);
            jbtnRead.setEnabled(false);
            jbtnDelete.setEnabled(false);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every component is created before any is configured, so listeners wired below can refer
        // to components that are set up later.
        jpnlTable = new JPanel();
        jscpConnections = new JScrollPane();
        jtblConnections = new JXTable();
        jpnlFilter = new JPanel();
        jlblType = new JLabel();
        jchbOut = new JCheckBox();
        jchbIn = new JCheckBox();
        jchbInternal = new JCheckBox();
        jchbNumber = new JCheckBox();
        jLabel3 = new JLabel();
        jchbDate = new JCheckBox();
        xdtpFrom = new JXDatePicker();
        jspnFrom = new JSpinner();
        xdtpTo = new JXDatePicker();
        jspnTo = new JSpinner();
        jlblFrom = new JLabel();
        jlblTo = new JLabel();
        jchbTemplate = new JCheckBox();
        jchbDuration = new JCheckBox();
        jspnDuration = new JSpinner();
        jSeparator2 = new JSeparator();
        jbtnRefresh = new JButton();
        jtxfTemplate = new JTextField();
        jfrfFrom = new JTextField();
        jfrfTo = new JTextField();
        jlblSpecialMarks = new JLabel();
        jchbColines = new JCheckBox();
        jbtnSelectColines = new JButton();
        jPanel1 = new JPanel();
        jlblAverageTime = new JLabel();
        jlblAverageTimeValue = new JLabel();
        jchbBillingGroups = new JCheckBox();
        jbtnSelectBillingGroups = new JButton();
        jchbMissed = new JCheckBox();
        jchbDDITemplate = new JCheckBox();
        jtxfDDITemplate = new JTextField();
        jlblSpecialMarks1 = new JLabel();
        jpnlButtons = new JPanel();
        jbtnRead = new JButton();
        jbtnShowFilter = new JButton();
        jbtnCsvExport = new JButton();
        jbtnDelete = new JButton();
        jlblTotalTime = new JLabel();
        jlblTotalTimeValue = new JLabel();
        jlblTotalCost = new JLabel();
        jlblTotalCostValue = new JLabel();
        jbtnPrint = new JButton();

        // PAGE_AXIS stacks the three panels added below, table, filter and buttons, top to bottom
        // in the order they are added.
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

        jpnlTable.setPreferredSize(new Dimension(28, 50));
        // A single-card CardLayout with 12-pixel gaps gives the scroll pane a margin and lets it
        // fill the panel.
        jpnlTable.setLayout(new CardLayout(12, 12));

        // The model is created here, so initConnectionsTable and updateView can cast getModel()
        // back to ConnectionsTableModel; the column control lets users hide columns, which is why
        // getModelColumn includes hidden ones.
        jtblConnections.setModel(new ConnectionsTableModel());
        jtblConnections.setColumnControlVisible(true);
        jtblConnections.setHighlighters(HighlighterFactory.createSimpleStriping());
        jtblConnections.setRowHeight(25);
        // With reordering off, view order can differ from model order only by hidden columns.
        jtblConnections.getTableHeader().setReorderingAllowed(false);
        jscpConnections.setViewportView(jtblConnections);

        jpnlTable.add(jscpConnections, "card3");

        add(jpnlTable);

        jlblType.setText("Typy rozm\u00f3w:");

        // All three call types start ticked, so the missed box starts enabled. A ChangeListener
        // fires on any button model change, including rollover and press, and each one just
        // recomputes the missed box.
        jchbOut.setSelected(true);
        jchbOut.setText("wychodz\u0105ce");
        jchbOut.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jchbOutStateChanged(evt);
            }
        });

        jchbIn.setSelected(true);
        jchbIn.setText("przychodz\u0105ce");
        jchbIn.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jchbInStateChanged(evt);
            }
        });

        jchbInternal.setSelected(true);
        jchbInternal.setText("wewn\u0119trzne");
        jchbInternal.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jchbInternalStateChanged(evt);
            }
        });

        jchbNumber.setText("Numery abonent\u00f3w:");
        jchbNumber.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jchbNumberItemStateChanged(evt);
            }
        });

        jLabel3.setText(" - ");

        jchbDate.setText("Data rozpocz\u0119cia rozmowy:");
        jchbDate.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jchbDateItemStateChanged(evt);
            }
        });

        // The date pickers and time spinners start disabled and are switched on and off together
        // by the date checkbox.
        xdtpFrom.setEnabled(false);

        // Both time spinners start at the moment the panel is built and step by minutes, showing
        // only the HH:mm:ss part of the Date.
        jspnFrom.setModel(new SpinnerDateModel(new Date(), null, null, Calendar.MINUTE));
        jspnFrom.setEditor(new JSpinner.DateEditor(jspnFrom, "HH:mm:ss"));
        jspnFrom.setEnabled(false);

        xdtpTo.setEnabled(false);

        jspnTo.setModel(new SpinnerDateModel(new Date(), null, null, Calendar.MINUTE));
        jspnTo.setEditor(new JSpinner.DateEditor(jspnTo, "HH:mm:ss"));
        jspnTo.setEnabled(false);

        jlblFrom.setText("Od");

        jlblTo.setText("Do");

        jchbTemplate.setText("Szablon numeru:");
        jchbTemplate.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jchbTemplateItemStateChanged(evt);
            }
        });

        jchbDuration.setText("Czas trwania rozmowy ponad:");
        jchbDuration.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jchbDurationItemStateChanged(evt);
            }
        });

        // The duration spinner steps by seconds; its start value is a fixed instant, so the time
        // shown at startup depends on the local time zone.
        jspnDuration.setModel(new SpinnerDateModel(new Date(1270591800000L), null, null, Calendar.SECOND));
        jspnDuration.setEditor(new JSpinner.DateEditor(jspnDuration, "HH:mm:ss"));
        jspnDuration.setEnabled(false);

        jbtnRefresh.setText("Filtruj");
        jbtnRefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnRefreshActionPerformed(evt);
            }
        });

        // The template field and both extension fields start disabled until their checkbox is
        // ticked; Enter in any of them clicks the refresh button.
        jtxfTemplate.setColumns(13);
        jtxfTemplate.setEnabled(false);
        jtxfTemplate.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jtxfTemplateKeyPressed(evt);
            }
        });

        jfrfFrom.setColumns(6);
        jfrfFrom.setDocument(new PDocument("^([0-9]){1,4}$", 4));
        jfrfFrom.setEnabled(false);
        jfrfFrom.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jfrfFromKeyPressed(evt);
            }
        });

        jfrfTo.setColumns(6);
        jfrfTo.setDocument(new PDocument("^([0-9]){1,4}$", 4));
        jfrfTo.setEnabled(false);
        jfrfTo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jfrfToKeyPressed(evt);
            }
        });

        jlblSpecialMarks.setText("Znaki specjalne: * - dowolny ci\u0105g znak\u00f3w, ? - dowolny znak");

        jchbColines.setText("Linie miejskie:");
        jchbColines.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jchbColinesItemStateChanged(evt);
            }
        });

        // Both select buttons start disabled and follow their checkbox, so a dialog can only be
        // opened while its filter is active.
        jbtnSelectColines.setText("Wybierz");
        jbtnSelectColines.setEnabled(false);
        jbtnSelectColines.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnSelectColinesActionPerformed(evt);
            }
        });

        jlblAverageTime.setText("\u015aredni czas trwania rozm\u00f3w");

        // ORs BOLD into the existing style, so any other style bit of the label font is kept.
        jlblAverageTimeValue.setFont(jlblAverageTimeValue.getFont().deriveFont(jlblAverageTimeValue.getFont().getStyle() | Font.BOLD));
        jlblAverageTimeValue.setText("00:00:00");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jlblAverageTime)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jlblAverageTimeValue)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jlblAverageTime)
                        .addComponent(jlblAverageTimeValue))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jchbBillingGroups.setText("Grupy rozliczeniowe");
        jchbBillingGroups.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jchbBillingGroupsItemStateChanged(evt);
            }
        });

        jbtnSelectBillingGroups.setText("Wybierz");
        jbtnSelectBillingGroups.setEnabled(false);
        jbtnSelectBillingGroups.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnSelectBillingGroupsActionPerformed(evt);
            }
        });

        // updateLocale gives this label and the DDI template label no literal fallback, so the
        // texts set here stay until a translation exists.
        jchbMissed.setText("Rozmowy nieodebrane");

        jchbDDITemplate.setText("Szablon numeru DDI:");
        jchbDDITemplate.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jchbDDITemplateItemStateChanged(evt);
            }
        });

        jtxfDDITemplate.setColumns(13);
        jtxfDDITemplate.setEnabled(false);
        jtxfDDITemplate.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jtxfDDITemplateKeyPressed(evt);
            }
        });

        jlblSpecialMarks1.setText("Znaki specjalne: * - dowolny ci\u0105g znak\u00f3w, ? - dowolny znak");

        // Horizontally: the type row, the missed box, then the filter checkboxes in one column
        // beside their inputs, with jlblFrom placed once between the columns and the refresh
        // button pushed to the right edge.
        GroupLayout jpnlFilterLayout = new GroupLayout(jpnlFilter);
        jpnlFilter.setLayout(jpnlFilterLayout);
        jpnlFilterLayout.setHorizontalGroup(
            jpnlFilterLayout.createParallelGroup(Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jpnlFilterLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jpnlFilterLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jSeparator2, Alignment.TRAILING)
                        .addGroup(Alignment.TRAILING, jpnlFilterLayout.createSequentialGroup()
                            .addGap(0, 0, Short.MAX_VALUE)
                            .addComponent(jbtnRefresh))
                        .addGroup(jpnlFilterLayout.createSequentialGroup()
                            .addGroup(jpnlFilterLayout.createParallelGroup(Alignment.LEADING)
                                .addGroup(jpnlFilterLayout.createSequentialGroup()
                                    .addGap(12, 12, 12)
                                    .addComponent(jlblType)
                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                    .addComponent(jchbOut)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(jchbIn)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(jchbInternal))
                                .addComponent(jchbMissed)
                                .addGroup(jpnlFilterLayout.createSequentialGroup()
                                    .addGroup(jpnlFilterLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jchbDate)
                                        .addComponent(jchbNumber)
                                        .addComponent(jchbTemplate)
                                        .addComponent(jchbDuration)
                                        .addComponent(jchbBillingGroups)
                                        .addComponent(jchbColines))
                                    .addGap(15, 15, 15)
                                    .addComponent(jlblFrom)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addGroup(jpnlFilterLayout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(jpnlFilterLayout.createSequentialGroup()
                                            .addComponent(jtxfDDITemplate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(ComponentPlacement.RELATED)
                                            .addComponent(jlblSpecialMarks1))
                                        .addComponent(jbtnSelectBillingGroups)
                                        .addComponent(jbtnSelectColines)
                                        .addComponent(jspnDuration, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addGroup(jpnlFilterLayout.createSequentialGroup()
                                            .addComponent(jfrfFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(ComponentPlacement.RELATED)
                                            .addComponent(jLabel3)
                                            .addPreferredGap(ComponentPlacement.RELATED)
                                            .addComponent(jfrfTo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(jpnlFilterLayout.createSequentialGroup()
                                            .addComponent(xdtpFrom, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(ComponentPlacement.RELATED)
                                            .addComponent(jspnFrom, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(ComponentPlacement.RELATED)
                                            .addComponent(jlblTo)
                                            .addPreferredGap(ComponentPlacement.RELATED)
                                            .addComponent(xdtpTo, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(ComponentPlacement.RELATED)
                                            .addComponent(jspnTo, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(jpnlFilterLayout.createSequentialGroup()
                                            .addComponent(jtxfTemplate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addGap(6, 6, 6)
                                            .addComponent(jlblSpecialMarks))))
                                .addComponent(jchbDDITemplate))
                            .addGap(0, 64, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertically the rows run types, colines, billing groups, duration, missed, extension
        // range, dates, number template and DDI template, then refresh, the separator and the
        // average time panel; the stretchable gap above refresh absorbs spare height.
        jpnlFilterLayout.setVerticalGroup(
            jpnlFilterLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, jpnlFilterLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jpnlFilterLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jchbOut)
                        .addComponent(jlblType)
                        .addComponent(jchbIn)
                        .addComponent(jchbInternal))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jpnlFilterLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jchbColines)
                        .addComponent(jbtnSelectColines))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jpnlFilterLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jchbBillingGroups)
                        .addComponent(jbtnSelectBillingGroups))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jpnlFilterLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jchbDuration)
                        .addComponent(jspnDuration, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jchbMissed)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jpnlFilterLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jchbNumber)
                        .addComponent(jfrfFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jfrfTo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel3))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jpnlFilterLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jchbDate)
                        .addComponent(jlblFrom)
                        .addComponent(xdtpFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jspnFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jlblTo)
                        .addComponent(xdtpTo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jspnTo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jpnlFilterLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jchbTemplate)
                        .addComponent(jtxfTemplate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jlblSpecialMarks))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jpnlFilterLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jchbDDITemplate)
                        .addComponent(jtxfDDITemplate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jlblSpecialMarks1))
                    .addPreferredGap(ComponentPlacement.RELATED, 7, Short.MAX_VALUE)
                    .addComponent(jbtnRefresh)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // Added after the table panel, so under PAGE_AXIS the filter appears below the table.
        add(jpnlFilter);

        jbtnRead.setText("Odczytaj z serwera");
        // Reading starts disabled; only updateView with online data enables it, and the failure
        // callbacks disable it again.
        jbtnRead.setEnabled(false);
        jbtnRead.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnReadActionPerformed(evt);
            }
        });

        // Starts with the hide label because the filter panel is visible at first; the
        // constructor's click flips both the label and the visibility.
        jbtnShowFilter.setText("Ukryj selekcj\u0119");
        jbtnShowFilter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnShowFilterActionPerformed(evt);
            }
        });

        jbtnCsvExport.setText("Eksport do pliku CSV");
        // Export starts disabled until updateView brings at least one row.
        jbtnCsvExport.setEnabled(false);
        jbtnCsvExport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnCsvExportActionPerformed(evt);
            }
        });

        // Deleting starts enabled; the user level hooks, a cancelled read and any failed server
        // call disable it.
        jbtnDelete.setText("Kasuj z serwera");
        jbtnDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnDeleteActionPerformed(evt);
            }
        });

        jlblTotalTime.setText("Sumaryczny czas trwania rozm\u00f3w");

        jlblTotalTimeValue.setFont(jlblTotalTimeValue.getFont().deriveFont(jlblTotalTimeValue.getFont().getStyle() | Font.BOLD));
        // The starting text has four hour digits, while the reset paths write 00:00:00.
        jlblTotalTimeValue.setText("0000:00:00");

        jlblTotalCost.setText("Sumaryczny koszt rozm\u00f3w");

        jlblTotalCostValue.setFont(jlblTotalCostValue.getFont().deriveFont(jlblTotalCostValue.getFont().getStyle() | Font.BOLD));
        jlblTotalCostValue.setText("0,00");

        jbtnPrint.setText("Drukuj");
        jbtnPrint.setEnabled(false);
        jbtnPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnPrintActionPerformed(evt);
            }
        });

        // Horizontally: the total labels form one row with the cost pushed right, and the buttons
        // form another with reading on the left and the rest right-aligned behind a stretchable
        // gap.
        GroupLayout jpnlButtonsLayout = new GroupLayout(jpnlButtons);
        jpnlButtons.setLayout(jpnlButtonsLayout);
        jpnlButtonsLayout.setHorizontalGroup(
            jpnlButtonsLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, jpnlButtonsLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jpnlButtonsLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, jpnlButtonsLayout.createSequentialGroup()
                            .addComponent(jbtnRead)
                            .addPreferredGap(ComponentPlacement.RELATED, 144, Short.MAX_VALUE)
                            .addComponent(jbtnDelete)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jbtnCsvExport)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jbtnPrint)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jbtnShowFilter, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE))
                        .addGroup(Alignment.TRAILING, jpnlButtonsLayout.createSequentialGroup()
                            .addComponent(jlblTotalTime)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jlblTotalTimeValue)
                            .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jlblTotalCost)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jlblTotalCostValue)))
                    .addContainerGap())
        );
        // Vertically the totals row sits above the buttons row, each aligned on its text baseline.
        jpnlButtonsLayout.setVerticalGroup(
            jpnlButtonsLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(jpnlButtonsLayout.createSequentialGroup()
                    .addGroup(jpnlButtonsLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jlblTotalCostValue)
                        .addComponent(jlblTotalCost)
                        .addComponent(jlblTotalTime)
                        .addComponent(jlblTotalTimeValue))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(jpnlButtonsLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jbtnShowFilter)
                        .addComponent(jbtnRead)
                        .addComponent(jbtnCsvExport)
                        .addComponent(jbtnDelete)
                        .addComponent(jbtnPrint))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(jpnlButtons);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Single entry to refreshCallsList; locale changes, updateView() and the Enter key handlers
     * all arrive here through doClick.
     */
    private void jbtnRefreshActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnRefreshActionPerformed
        refreshCallsList();
    }//GEN-LAST:event_jbtnRefreshActionPerformed

    /**
     * Asks the controller to read from the server in the background; the outcome comes back
     * through statusReadFromPbx.
     */
    private void jbtnReadActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnReadActionPerformed
        if (controller != null)
            controller.readFromPbxRequestAsync();
    }//GEN-LAST:event_jbtnReadActionPerformed

    /**
     * Both extension bounds are enabled and disabled together with their checkbox.
     */
    private void jchbNumberItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jchbNumberItemStateChanged
        if (jchbNumber.isSelected()) {
            jfrfFrom.setEnabled(true);
            jfrfTo.setEnabled(true);
        }
        else {
            jfrfFrom.setEnabled(false);
            jfrfTo.setEnabled(false);
        }
    }//GEN-LAST:event_jchbNumberItemStateChanged

    /**
     * The duration spinner follows its checkbox.
     */
    private void jchbDurationItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jchbDurationItemStateChanged
        if (jchbDuration.isSelected()) {
            jspnDuration.setEnabled(true);
        }
        else {
            jspnDuration.setEnabled(false);
        }
    }//GEN-LAST:event_jchbDurationItemStateChanged

    /**
     * The number template field follows its checkbox.
     */
    private void jchbTemplateItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jchbTemplateItemStateChanged
        if (jchbTemplate.isSelected()) {
            jtxfTemplate.setEnabled(true);
        }
        else {
            jtxfTemplate.setEnabled(false);
        }
    }//GEN-LAST:event_jchbTemplateItemStateChanged

    /**
     * Enabling the picker editors only changes their colours, because they are
     * DisabledFormattedField instances that stay non-editable.
     */
    private void jchbDateItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jchbDateItemStateChanged
        if (jchbDate.isSelected()) {
            xdtpFrom.setEnabled(true);
            xdtpFrom.getEditor().setEnabled(true);
            xdtpTo.setEnabled(true);
            xdtpTo.getEditor().setEnabled(true);
            jspnFrom.setEnabled(true);
            jspnTo.setEnabled(true);
        }
        else {
            xdtpFrom.setEnabled(false);
            xdtpFrom.getEditor().setEnabled(false);
            xdtpTo.setEnabled(false);
            xdtpTo.getEditor().setEnabled(false);
            jspnFrom.setEnabled(false);
            jspnTo.setEnabled(false);
        }
    }//GEN-LAST:event_jchbDateItemStateChanged

    /**
     * Exports through the CSV controller, starting from the table; the renderer turns any cost
     * text beginning with "-" into a bare "-", e.g. "-1.50" is written as "-", and every other
     * column and value passes through unchanged.
     */
    private void jbtnCsvExportActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnCsvExportActionPerformed
        csvExportController.csvExportRequestAsync(this, jtblConnections, new CSVExportController.CSVColumnRenderer() {
            @Override
            public String renderColumn(int modelColumn, String value) {
                if (modelColumn == ConnectionsTableModel.Column.COST.ordinal() && value.startsWith("-"))
                    return "-";
                return value;
            }
        });
    }//GEN-LAST:event_jbtnCsvExportActionPerformed

    private void jchbColinesItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jchbColinesItemStateChanged
        jbtnSelectColines.setEnabled(jchbColines.isSelected());
    }//GEN-LAST:event_jchbColinesItemStateChanged

    /**
     * The dialog starts from the current coline map, which is replaced only when the modal returns
     * OK; the next updateView overwrites it again with the controller's map.
     */
    private void jbtnSelectColinesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnSelectColinesActionPerformed
        SelectColinesContentPanel content = new SelectColinesContentPanel();
        content.setColines(colines);
        if (InternalDialog.showModal(getRootPane().getContentPane(),
                content,
                true,
                I18UIManager.getString("title.SelectColinesContentPanel", "wyb\u00f3r linii miejskich")) == InternalDialog.ModalResult.OK) {
            colines = content.getColines();
        }
    }//GEN-LAST:event_jbtnSelectColinesActionPerformed

    /**
     * Toggles the filter panel and sets the button to the opposite action, e.g. a visible panel is
     * hidden and the button then offers to show it.
     */
    private void jbtnShowFilterActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnShowFilterActionPerformed
        boolean b = jpnlFilter.isVisible();
        if (b)
            jbtnShowFilter.setText(I18UIManager.getString("POKAZ_SELEKCJE", "Poka\u017c selekcj\u0119"));
        else
            jbtnShowFilter.setText(I18UIManager.getString("UKRYJ_SELECKCJE", "Ukryj selekcj\u0119"));
        jpnlFilter.setVisible(!b);
    }//GEN-LAST:event_jbtnShowFilterActionPerformed

    /**
     * Asks the controller to delete all calls on the server in the background; the outcome comes
     * back through statusDeleteAllFromPbx.
     */
    private void jbtnDeleteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnDeleteActionPerformed
        if (controller != null)
            controller.deleteAllFromPbxRequestAsync();
    }//GEN-LAST:event_jbtnDeleteActionPerformed

    /**
     * Enter in the lower extension bound runs the filter, as in the other text fields.
     */
    private void jfrfFromKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jfrfFromKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            jbtnRefresh.doClick();
    }//GEN-LAST:event_jfrfFromKeyPressed

    private void jfrfToKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jfrfToKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            jbtnRefresh.doClick();
    }//GEN-LAST:event_jfrfToKeyPressed

    private void jtxfTemplateKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jtxfTemplateKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            jbtnRefresh.doClick();
    }//GEN-LAST:event_jtxfTemplateKeyPressed

    /**
     * The billing group select button follows its checkbox.
     */
    private void jchbBillingGroupsItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jchbBillingGroupsItemStateChanged
        jbtnSelectBillingGroups.setEnabled(jchbBillingGroups.isSelected());
    }//GEN-LAST:event_jchbBillingGroupsItemStateChanged

    /**
     * Same pattern as the coline dialog: the billing group map is replaced only on OK.
     */
    private void jbtnSelectBillingGroupsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnSelectBillingGroupsActionPerformed
        SelectBillingGroupsContentPanel content = new SelectBillingGroupsContentPanel();
        content.setBillingGroups(billingGroups);
        if (InternalDialog.showModal(getRootPane().getContentPane(),
                content,
                true,
                I18UIManager.getString("title.SelectBillingGroupsContentPanel", "Wyb\u00f3r grup rozliczeniowych")) == InternalDialog.ModalResult.OK) {
            billingGroups = content.getBillingGroups();
        }
    }//GEN-LAST:event_jbtnSelectBillingGroupsActionPerformed

    /**
     * Each type checkbox change recomputes whether the missed-calls box is usable.
     */
    private void jchbOutStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jchbOutStateChanged
        jchbMissedEnabled();
    }//GEN-LAST:event_jchbOutStateChanged

    private void jchbInStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jchbInStateChanged
        jchbMissedEnabled();
    }//GEN-LAST:event_jchbInStateChanged

    private void jchbInternalStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jchbInternalStateChanged
        jchbMissedEnabled();
    }//GEN-LAST:event_jchbInternalStateChanged

    /**
     * packAll sizes columns to their content before the printable is built. FIT_WIDTH scales the
     * table to the page width, there is no header, and the footer shows the page number, e.g. "- 1
     * -" on the first page. Nothing prints if the user cancels the print dialog.
     */
    private void jbtnPrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnPrintActionPerformed
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        jtblConnections.packAll();
        final java.text.MessageFormat footer = new java.text.MessageFormat("- {0} -");
        printerJob.setPrintable(jtblConnections.getPrintable(JTable.PrintMode.FIT_WIDTH, null, footer));
        if (printerJob.printDialog()) {
            try {
                printerJob.print();
            } catch (PrinterException ex) {
            }
        }
    }//GEN-LAST:event_jbtnPrintActionPerformed

    /**
     * The DDI template field follows its checkbox.
     */
    private void jchbDDITemplateItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jchbDDITemplateItemStateChanged
        if (jchbDDITemplate.isSelected()) {
            jtxfDDITemplate.setEnabled(true);
        }
        else {
            jtxfDDITemplate.setEnabled(false);
        }
    }//GEN-LAST:event_jchbDDITemplateItemStateChanged

    /**
     * Enter in the DDI template field runs the filter as well.
     */
    private void jtxfDDITemplateKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jtxfDDITemplateKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            jbtnRefresh.doClick();
    }//GEN-LAST:event_jtxfDDITemplateKeyPressed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JSeparator jSeparator2;
    private JButton jbtnCsvExport;
    private JButton jbtnDelete;
    private JButton jbtnPrint;
    private JButton jbtnRead;
    private JButton jbtnRefresh;
    private JButton jbtnSelectBillingGroups;
    private JButton jbtnSelectColines;
    private JButton jbtnShowFilter;
    private JCheckBox jchbBillingGroups;
    private JCheckBox jchbColines;
    private JCheckBox jchbDDITemplate;
    private JCheckBox jchbDate;
    private JCheckBox jchbDuration;
    private JCheckBox jchbIn;
    private JCheckBox jchbInternal;
    private JCheckBox jchbMissed;
    private JCheckBox jchbNumber;
    private JCheckBox jchbOut;
    private JCheckBox jchbTemplate;
    private JTextField jfrfFrom;
    private JTextField jfrfTo;
    private JLabel jlblAverageTime;
    private JLabel jlblAverageTimeValue;
    private JLabel jlblFrom;
    private JLabel jlblSpecialMarks;
    private JLabel jlblSpecialMarks1;
    private JLabel jlblTo;
    private JLabel jlblTotalCost;
    private JLabel jlblTotalCostValue;
    private JLabel jlblTotalTime;
    private JLabel jlblTotalTimeValue;
    private JLabel jlblType;
    private JPanel jpnlButtons;
    private JPanel jpnlFilter;
    private JPanel jpnlTable;
    private JScrollPane jscpConnections;
    private JSpinner jspnDuration;
    private JSpinner jspnFrom;
    private JSpinner jspnTo;
    /**
     * A JXTable, for its column control, striping, hidden-column lookup and packAll.
     */
    private JXTable jtblConnections;
    private JTextField jtxfDDITemplate;
    private JTextField jtxfTemplate;
    /**
     * Both pickers use DisabledFormattedField editors installed by the constructor, so dates come
     * only from the picker popup.
     */
    private JXDatePicker xdtpFrom;
    private JXDatePicker xdtpTo;
    // End of variables declaration//GEN-END:variables
}
