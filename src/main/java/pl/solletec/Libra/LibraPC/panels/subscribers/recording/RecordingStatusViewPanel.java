/*
 * Shows a live, filterable table of subscriber numbers with their call-recording modes and current
 * recording status, plus the licensed and assigned channel counts. A RecordingStatusController
 * created at the end of construction pushes data through updateView(List), which rebuilds every
 * row, and toggles the refresh overlay through setRefreshMessage. The recording column is built
 * from three mode ids as translated type and priority abbreviations. The row filters chosen in the
 * combo box search for those same abbreviations, so the two must stay in step. The edit button in
 * the last column opens the row's service class in a new main tab, using the data list kept from
 * the last update.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.recording;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.JXTable;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.subscribers.servicesclasses.serviceclass.PrivilegesServicesClassViewPanel;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.CustomFontCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.SimpleTableModel;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;
import pl.solletec.Libra.LibraPC.view.Stacker;

public class RecordingStatusViewPanel extends javax.swing.JPanel implements RecordingStatusController.IRecordingStatusView {

    private final RecordingStatusController controller;
    private final UserLevelController ulc;
    /**
     * Filter labels in combo order; the index of each is the case number used by the row filter,
     * and updateLocale overwrites the entries in place with translations.
     */
    private final String[] filters = {"Tylko z nagrywaniem", "Tylko z nagrywaniem o niskim priorytecie", "Tylko z nagrywaniem o wysokim priorytecie", "Tylko nagrywane", "Wszystko"};
    /**
     * Column headers; positions here are the column indices used throughout (5 recording, 6
     * status, 7 edit button), and entry 7 also serves as the button text in each row.
     */
    private final String[] headers = {"Lp.", "Lokalizacja", "Numer", "Opis", "Klasa usług", "Nagrywanie", "Status", "Edycja klasy"};
    /**
     * Entry 0 marks low priority (mode id 1), entry 1 high priority (mode id 2); the filters
     * search column 5 for these strings, so after translation they must stay distinct and must not
     * appear inside any REC_TYPE entry.
     */
    private String[] PRIORITY_ABBR = {"(n)", "(w)"};
    /**
     * Entry 0 is the text for no recording; entries 1 to 3 prefix the incoming, outgoing and
     * internal modes.
     */
    private String[] REC_TYPE = {"Brak", "LM↓", "LM↑", "LW"};
    /**
     * Status text written into column 6 for rows being recorded; filter 3 matches on it.
     */
    private final String RECORDING = I18UIManager.getString("RECORDING", "Nagrywany");
    private final Stacker stacker;
    /**
     * Last list passed to updateView; model row i was built from data.get(i), which the edit
     * button relies on.
     */
    private List<RecordingStatusController.RecordingStatusData> data;

    private JComboBox jcmbFilter;
    private JLabel jlblDynamic;
    private JLabel jlblDynamicCount;
    private JLabel jlblFilter;
    private JLabel jlblLicense;
    private JLabel jlblLicensedCount;
    private JLabel jlblStatic;
    private JLabel jlblStaticCount;
    private JPanel jpnlFilter;
    private JPanel jpnlInfo;
    private JPanel jpnlInfoLeft;
    private JPanel jpnlInfoRight;
    private JPanel jpnlTop;
    private JScrollPane jscpRecordingStatus;
    private JSeparator jsprSeparator;
    private JXTable jtblRecordingStatus;

    /**
     * Joins one token per positive mode id, type then priority, and falls back to the no-recording
     * text when none is positive. With the default texts, coIn 2, coOut 0 and int 1 give "LM↓(w)
     * LW(n)". The ids are unboxed, so each must be non-null, and a positive id picks
     * PRIORITY_ABBR[id - 1].
     */
    private String getRecordingStr(Integer recModeCoInId, Integer recModeCoOutId, Integer recModeIntId) {
        String rVal = "";
        if (recModeCoInId > 0) rVal += REC_TYPE[1] + PRIORITY_ABBR[recModeCoInId - 1] + " ";
        if (recModeCoOutId > 0) rVal += REC_TYPE[2] + PRIORITY_ABBR[recModeCoOutId - 1] + " ";
        if (recModeIntId > 0) rVal += REC_TYPE[3] + PRIORITY_ABBR[recModeIntId - 1] + " ";
        // Only empty when every id was zero or less.
        if (StringToolbox.isEmptyOrNull(rVal)) rVal = REC_TYPE[0];
        // trim drops the trailing space left by the last token.
        return rVal.trim();
    }

    /**
     * Creates new form RecordingStatusViewPanel
     */
    public RecordingStatusViewPanel() {
        // Components must exist first, since every step below configures them.
        initComponents();
        ulc = new UserLevelController();

        // The stacker wraps the scroll pane to lay a message over the table; its hide action does
        // nothing.
        stacker = new Stacker(this.jscpRecordingStatus) {
            @Override
            protected void onHideAction() {
            }
        };
        // Added without a constraint, so under the BorderLayout it takes the CENTER slot in place
        // of the scroll pane.
        this.add(stacker);
        stacker.hideMessageLayer();

        // Translations are applied before any rows are built, so recording strings and filter
        // abbreviations come from the same texts.
        updateLocale();
        initTable();

        // Without edit rights for service classes the model is told to make no column editable,
        // including column 7, which initComponents marked editable.
        if (!ulc.isPanelEditable(UserLevelController.RestrictedPanel.PrivilegesServicesClasses))
            ((SimpleTableModel) jtblRecordingStatus.getModel()).setNoEditableCols();

        // Created last so any updateView it triggers finds the table, sorter and filter already
        // set up.
        controller = new RecordingStatusController(this);
        controller.startUpdating();
    }

    private void updateLocale() {
        jlblLicense.setText(I18UIManager.getString("jlblLicense", jlblLicense.getText()));
        jlblDynamic.setText(I18UIManager.getString("jlblDynamic", jlblDynamic.getText()));
        jlblStatic.setText(I18UIManager.getString("jlblStatic", jlblStatic.getText()));
        jlblFilter.setText(I18UIManager.getString("jlblFilter", jlblFilter.getText()));

        // Translation keys are the prefix plus the array index, e.g. FILTERS0 for the first
        // filter; the current text is the fallback.
        for (int i = 0; i < filters.length; i++)
            filters[i] = I18UIManager.getString("FILTERS" + i, filters[i]);

        for (int i = 0; i < headers.length; i++) {
            headers[i] = I18UIManager.getString("HEADERS" + i, headers[i]);
            // Headers are set on the columns directly because the model was built with the
            // untranslated array.
            jtblRecordingStatus.getColumn(i).setHeaderValue(headers[i]);
        }

        for (int i = 0; i < PRIORITY_ABBR.length; i++)
            PRIORITY_ABBR[i] = I18UIManager.getString("PRIORITY_ABBR" + i, PRIORITY_ABBR[i]);
        for (int i = 0; i < REC_TYPE.length; i++)
            REC_TYPE[i] = I18UIManager.getString("REC_TYPE" + i, REC_TYPE[i]);

        // Replaces the literal list set in initComponents with the translated one; the order, and
        // so the filter indices, is unchanged.
        jcmbFilter.setModel(new javax.swing.DefaultComboBoxModel<>(filters));
        jtblRecordingStatus.setLocale(Locale.getDefault());
        updateUI();
    }

    @Override
    public void setRefreshMessage(boolean show) {
        // True shows the refresh message over the table, false hides it.
        if (show) {
            stacker.setMessage(I18UIManager.getString("refresh", "Odświeżanie danych"));
            stacker.showMessageLayer();
        } else {
            stacker.hideMessageLayer();
        }
    }

    private void initTable() {
        jtblRecordingStatus.getTableHeader().setFont(jtblRecordingStatus.getTableHeader().getFont().deriveFont(Font.BOLD));
        // Indices here are view positions, which match model positions because header reordering
        // is disabled.
        jtblRecordingStatus.getColumnModel().getColumn(0).setPreferredWidth(40);
        jtblRecordingStatus.getColumnModel().getColumn(2).setPreferredWidth(40);
        jtblRecordingStatus.getColumnModel().getColumn(3).setPreferredWidth(80);
        jtblRecordingStatus.getColumnModel().getColumn(5).setCellRenderer(new CustomFontCellRenderer(new Font("Arial", Font.PLAIN, 12)));
        jtblRecordingStatus.getColumnModel().getColumn(6).setPreferredWidth(50);
        jtblRecordingStatus.getColumnModel().getColumn(7).setPreferredWidth(110);

        jtblRecordingStatus.getColumnModel().getColumn(7).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/edit.png"));
        jtblRecordingStatus.getColumnModel().getColumn(7).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/edit.png") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The selected row is a view index; it is bounds-checked, then converted to the
                // model index, which equals the index into data because updateView adds rows in
                // data order.
                int row = jtblRecordingStatus.getSelectedRow();
                int rowcount = jtblRecordingStatus.getRowCount();
                if ((row >= 0) && (row < rowcount)) {
                    row = jtblRecordingStatus.convertRowIndexToModel(row);
                    // The tab title is built from column 4, the service class name, and the opened
                    // panel receives the service class id as its only argument.
                    LibraPC.mainPanel.ptbpMain.addTab(I18UIManager.getString("SERVICE_CLASS", "Klasa usług:") + " " + jtblRecordingStatus.getModel().getValueAt(row, 4).toString(), PrivilegesServicesClassViewPanel.class.getCanonicalName(), true, new Object[]{data.get(row).getServiceClassId()});
                }
            }
        });

        TableRowSorter sorter = new TableRowSorter();
        sorter.setModel(jtblRecordingStatus.getModel());
        // Column 0 holds the position as a string, so plain string order would put "10" before
        // "9"; values compare as integers, and anything unparsable falls back to string order.
        sorter.setComparator(0, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                String s1 = o1.toString();
                String s2 = o2.toString();
                try {
                    Integer i1 = Integer.valueOf(s1);
                    Integer i2 = Integer.valueOf(s2);
                    return i1.compareTo(i2);
                } catch (Exception e) {
                    return s1.compareTo(s2);
                }
            }
        });
        // Orders dotted locations numerically, part by part
        sorter.setComparator(1, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                String s1 = o1.toString();
                String s2 = o2.toString();
                try {
                    StringTokenizer st1 = new StringTokenizer(s1, ".");
                    StringTokenizer st2 = new StringTokenizer(s2, ".");

                    // Each part is weighted by div, which drops by a factor of 100 per part:
                    // 100000, 1000, 10, then 0 by integer division. "1.2.3" gives 102030 and
                    // "1.10" gives 110000, so 1.2.3 sorts first. Only the first three parts count,
                    // and a part of 100 or more spills into the previous part's digits.
                    int v1 = 0, v2 = 0, div = 100000;

                    while (st1.hasMoreTokens()) {
                        v1 += Integer.parseInt(st1.nextToken()) * div;
                        div /= 100;
                    }
                    div = 100000;
                    while (st2.hasMoreTokens()) {
                        v2 += Integer.parseInt(st2.nextToken()) * div;
                        div /= 100;
                    }
                    // A part that is not a number throws NumberFormatException, and the pair is
                    // then compared as plain strings.
                    return v1 - v2;
                } catch (Exception e) {
                    return s1.compareTo(s2);
                }
            }
        });

        jtblRecordingStatus.setRowSorter(sorter);

        // The initial filter matches combo index 0, showing only rows with a low or high priority
        // token in column 5; the combo listener replaces it on change.
        sorter.setRowFilter(new RowFilter() {
            @Override
            public boolean include(RowFilter.Entry entry) {
                return (entry.getStringValue(5).contains(PRIORITY_ABBR[0])) || (entry.getStringValue(5).contains(PRIORITY_ABBR[1]));
            }
        });
    }

    @Override
    public void updateView(List<RecordingStatusController.RecordingStatusData> data) {
        // Stored before the rows are built, so the edit button reads the list matching the rows.
        this.data = data;
        // Channel counts come from static getters on the data class, not from the list.
        this.jlblLicensedCount.setText(RecordingStatusController.RecordingStatusData.getLicensedChannelsCount().toString());
        this.jlblDynamicCount.setText(RecordingStatusController.RecordingStatusData.getDynamicChannelsCount().toString());
        this.jlblStaticCount.setText(RecordingStatusController.RecordingStatusData.getStaticChannelsCount().toString());
        SimpleTableModel stm = (SimpleTableModel) jtblRecordingStatus.getModel();
        // Rows are rebuilt from scratch on every update; the sorter and its filter stay installed
        // and apply to the new rows.
        stm.removeAllRows();
        for (int i = 0; i < data.size(); i++) {
            RecordingStatusController.RecordingStatusData rsd = data.get(i);
            // Column 0 is the 1-based list position, column 6 shows the recording text only for
            // status id 1, and column 7 carries the button label.
            stm.addRow(new String[]{String.valueOf(i + 1),
                    rsd.getLocation(),
                    rsd.getNumber(),
                    rsd.getDescription(),
                    rsd.getServiceClassName(),
                    getRecordingStr(rsd.getRecordingModeCoInId(), rsd.getRecordingModeCoOutId(), rsd.getRecordingModeIntId()),
                    (rsd.getRecordingStatusId() == 1) ? RECORDING : "",
                    headers[7]
            });
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        jscpRecordingStatus = new javax.swing.JScrollPane();
        jtblRecordingStatus = new org.jdesktop.swingx.JXTable();
        jpnlTop = new javax.swing.JPanel();
        jpnlInfo = new javax.swing.JPanel();
        jpnlInfoLeft = new javax.swing.JPanel();
        jlblLicense = new javax.swing.JLabel();
        jlblDynamic = new javax.swing.JLabel();
        jlblStatic = new javax.swing.JLabel();
        jpnlInfoRight = new javax.swing.JPanel();
        jlblLicensedCount = new javax.swing.JLabel();
        jlblDynamicCount = new javax.swing.JLabel();
        jlblStaticCount = new javax.swing.JLabel();
        jsprSeparator = new javax.swing.JSeparator();
        jpnlFilter = new javax.swing.JPanel();
        jlblFilter = new javax.swing.JLabel();
        jcmbFilter = new javax.swing.JComboBox<>();

        setLayout(new java.awt.BorderLayout());

        // The model starts with the untranslated headers; only column 7 is editable, so its button
        // can react to clicks.
        jtblRecordingStatus.setModel(new SimpleTableModel(headers, new Integer[] { 7 }));
        jtblRecordingStatus.setColumnControlVisible(true);
        jtblRecordingStatus.setRowHeight(25);
        jtblRecordingStatus.getTableHeader().setReorderingAllowed(false);
        jscpRecordingStatus.setViewportView(jtblRecordingStatus);

        add(jscpRecordingStatus, java.awt.BorderLayout.CENTER);

        // Top strip, right-aligned: label and count columns side by side, a vertical separator,
        // then the filter selector.
        jpnlTop.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.TRAILING));

        jpnlInfoLeft.setLayout(new java.awt.GridLayout(0, 1));

        jlblLicense.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jlblLicense.setText("Licencja na ilość kanałów:");
        jpnlInfoLeft.add(jlblLicense);

        jlblDynamic.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jlblDynamic.setText("Przydzielone kanały o niskim priorytecie:");
        jpnlInfoLeft.add(jlblDynamic);

        jlblStatic.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jlblStatic.setText("Przydzielone kanały o wysokim priorytecie:");
        jpnlInfoLeft.add(jlblStatic);

        jpnlInfo.add(jpnlInfoLeft);

        jpnlInfoRight.setLayout(new java.awt.GridLayout(0, 1));

        jlblLicensedCount.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jlblLicensedCount.setText("0");
        jpnlInfoRight.add(jlblLicensedCount);

        jlblDynamicCount.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jlblDynamicCount.setText("0");
        jpnlInfoRight.add(jlblDynamicCount);

        jlblStaticCount.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jlblStaticCount.setText("0");
        jpnlInfoRight.add(jlblStaticCount);

        jpnlInfo.add(jpnlInfoRight);

        jpnlTop.add(jpnlInfo);

        jsprSeparator.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jsprSeparator.setPreferredSize(new java.awt.Dimension(5, 60));
        jpnlTop.add(jsprSeparator);

        jpnlFilter.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.TRAILING));

        jlblFilter.setText("Filtr:");
        jpnlFilter.add(jlblFilter);

        // Same labels as the filters field; updateLocale swaps in the translated model.
        jcmbFilter.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Tylko z nagrywaniem", "Tylko z nagrywaniem o niskim priorytecie", "Tylko z nagrywaniem o wysokim priorytecie", "Tylko nagrywane", "Wszystko" }));
        jcmbFilter.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jcmbFilterItemStateChanged(evt);
            }
        });
        jpnlFilter.add(jcmbFilter);

        jpnlTop.add(jpnlFilter);

        add(jpnlTop, java.awt.BorderLayout.NORTH);
    }

    private void jcmbFilterItemStateChanged(java.awt.event.ItemEvent evt) {
        TableRowSorter rowSorter = (TableRowSorter) jtblRecordingStatus.getRowSorter();
        // The filter reads the selected index each time a row is tested, so one filter class
        // covers every choice. Item events fire for both the deselected and the selected entry,
        // installing it twice with the same result.
        rowSorter.setRowFilter(new RowFilter() {
            @Override
            public boolean include(RowFilter.Entry entry) {
                switch (jcmbFilter.getSelectedIndex()) {
                    case 0:
                        return (entry.getStringValue(5).contains(PRIORITY_ABBR[0])) || (entry.getStringValue(5).contains(PRIORITY_ABBR[1]));
                    case 1:
                        return (entry.getStringValue(5).contains(PRIORITY_ABBR[0]));
                    case 2:
                        return (entry.getStringValue(5).contains(PRIORITY_ABBR[1]));
                    case 3:
                        // Filter 3 looks at the status column instead of the recording column.
                        return (entry.getStringValue(6).contains(RECORDING));
                    case 4:
                        return true;
                }
                return true;
            }
        });
    }

    /**
     * Stops the controller's updates; call it when the panel is closed.
     */
    public void disposeView() {
        controller.stopUpdating();
    }

    /**
     * Does nothing; rows are only rebuilt through updateView(List).
     */
    public void updateView() {
    }

    /**
     * Does nothing; translations are applied once in the constructor.
     */
    public void localeChanged() {
    }

    /**
     * Does nothing; edit rights are applied once in the constructor.
     */
    public void hideLevelImposedComponents() {
    }

}
