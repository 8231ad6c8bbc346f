/*
 * Shows the VoIP diagnostic report as a sortable, filterable table and forwards user actions to a
 * VoIPReportDiagnosticsController, which it creates and which calls back through the view
 * interface. Rows arrive from addReportEntry as four-string arrays in ReportTableModel. They are
 * sorted newest first by a date-parsing comparator, coloured by their level cell through the two
 * table renderers, and narrowed by a RowFilter built when Filter is pressed. setReceivingReport
 * and setExceptionReport drive a Stacker overlay and the button states on the event thread.
 * Changing the endpoint or connection type stores the choice in the application controller,
 * disposes this view's controller and asks the main panel to show the report again, so
 * updateLocale and updateEndpoints detach the combo listeners before changing the combos.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.report;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.LibraPCController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalCallsCsvExportFileChooser;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.view.Stacker;

/**
 * 
 * This Class is typical View implementation with MVC
 * Controller which acts as a Presenter.
 * 
 * 
 */

public class VoIPReportDiagnosticsView extends JPanel implements IPTab, VoIPReportDiagnosticsController.IVoIPReportDiagnosticsView {

    //locale strings
    private final String FILTER = I18UIManager.getString("jtxfFilter.text", "wpisz wyszukiwaną frazę...");
    /**
     * Shown on the Stacker overlay by setExceptionReport, while RECEIVINGMSG on the next line is
     * shown while a report is loading.
     */
    private final String ERRORMSG = I18UIManager.getString("error", "Błąd połączenia z serwerem");
    private final String RECEIVINGMSG = I18UIManager.getString("receiving", "pobieranie danych");
    /**
     * getRGB returns ARGB with alpha 0xFF, so toHexString always gives eight digits and
     * substring(2) drops the alpha, leaving RRGGBB for the HTML font tag. ORANGE (255,200,0)
     * darkened by 0.7 becomes (178,140,0), giving "b28c00".
     */
    private final String ORANGE_COLOR = Integer.toHexString(Color.ORANGE.darker().getRGB()).substring(2);
    /**
     * Example: RED is 0xFFFF0000, which prints as "ffff0000" and is cut to "ff0000".
     */
    private final String RED_COLOR = Integer.toHexString(Color.RED.getRGB()).substring(2);
    /**
     * Tooltip texts for the error and warning icons in the level column. They use the same keys as
     * the level combo items, so tooltip and combo wording match.
     */
    private final String ERROR_ICON = I18UIManager.getString("jcmbLevel.error", "Błędy");
    private final String WRN_ICON = I18UIManager.getString("jcmbLevel.warning", "Ostrzeżenia");

    //enums used to make report table.
    private enum ColumnHeader {

        /**
         * The constant order fixes the column layout. Ordinals 0 to 3 are used as both model and
         * view column indexes throughout, and getValueAt maps them to positions 0 to 3 of each row
         * array.
         */
        DATE("Data"), REMOTE("IP:Port"), LEVEL(" "), DESC("Opis");
        /**
         * Mutable, and shared by every instance of this view because enum constants are
         * singletons. updateLocale overwrites it, while LEVEL keeps its one-space title because it
         * shows only an icon.
         */
        private String columnName;

        private ColumnHeader(String columnName) {
            this.columnName = columnName;
        }

        private String getColumnHeader() {
            return columnName;
        }

        /**
         * Changes the title for all views, but open tables show it only once updateLocale also
         * pushes it into their TableColumn header values.
         */
        private void setColumnHeader(String name) {
            this.columnName = name;
        }

        /**
         * Any index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
         */
        private static ColumnHeader convert(int index) {
            return ColumnHeader.values()[index];
        }
    };

    //STANDARD JTABLE.
    private class ReportLevelCellRenderer extends DefaultTableCellRenderer {

        /**
         * Loaded once per renderer. If reading throws an IOException the icon stays null and the
         * cell is drawn without an icon.
         */
        private Icon iconWarning;
        private Icon iconError;

        public ReportLevelCellRenderer() {
            try {
                iconWarning = new ImageIcon(ImageIO.read(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/warning_small.png")));
                iconError = new ImageIcon(ImageIO.read(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/error_small.png")));
            } catch (IOException ex) {
            }
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Passes an empty string so the label shows only the icon, while the superclass still
            // applies selection and focus colours.
            JLabel component = (JLabel) super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
            component.setHorizontalAlignment(SwingConstants.CENTER);
            // The value must be non-null because toString is called on it. It is matched against
            // the REPORTLEVEL constants by their string form.
            if (value.toString().equals(REPORTLEVEL.ERROR.toString())) {
                component.setIcon(iconError);
                component.setToolTipText(ERROR_ICON);
            } else if (value.toString().equals(REPORTLEVEL.WARNING.toString())) {
                component.setIcon(iconWarning);
                component.setToolTipText(WRN_ICON);
            } else {
                component.setIcon(null);
                component.setToolTipText(null);
            }
            return component;
        }
    }

    //STANDARD JTABLE.
    private class ReportCellRenderer implements TableCellRenderer {

        /**
         * One JLabel is reused to paint every cell of the column, so each call must set the text,
         * background and foreground again or values from the previous cell would show.
         */
        private JLabel component;
        private boolean tooltip;

        /**
         * Used for columns whose full text needs no tooltip, such as the date.
         */
        public ReportCellRenderer(int position) {
            this(position, false);
        }

        public ReportCellRenderer(int position, boolean tooltip) {
            component = new JLabel();
            component.setOpaque(true);
            component.setHorizontalAlignment(position);
            this.tooltip = tooltip;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The value must be non-null, and so must the level cell read below.
            component.setText(value.toString());
            if (tooltip) {
                component.setToolTipText(value.toString());
            }
            // JTable.getValueAt takes view indexes and converts them to the model, so the level
            // comes from the same underlying row even when sorted or filtered. Using the LEVEL
            // ordinal as the view column relies on reordering being disabled in initComponents.
            Object level = table.getValueAt(row, ColumnHeader.LEVEL.ordinal());
            if (isSelected) {
                component.setBackground(table.getSelectionBackground());
            } else {
                component.setBackground(table.getBackground());
            }
            // Errors are red and warnings darker orange, the same colours as the HTML items in the
            // level combo. These rows keep the selection background but not the selection
            // foreground, so their colour survives selection.
            if (level.toString().equals(REPORTLEVEL.ERROR.toString())) {
                component.setForeground(Color.RED);
            } else if (level.toString().equals(REPORTLEVEL.WARNING.toString())) {
                component.setForeground(Color.ORANGE.darker());
            } else {
                // Only other levels reset the font to plain and take the table's normal or
                // selected foreground.
                component.setFont(component.getFont().deriveFont(Font.PLAIN));
                if (isSelected) {
                    component.setForeground(table.getSelectionForeground());
                } else {
                    component.setForeground(table.getForeground());
                }
            }
            return component;
        }
    }

    //TABLE MODEL.
    public class ReportTableModel extends AbstractTableModel {

        /**
         * Each element is one row, laid out as date, IP:Port, level and description. The arrays
         * are stored as given, not copied.
         */
        private ArrayList<String[]> data = new ArrayList<String[]>();;

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public int getColumnCount() {
            return ColumnHeader.values().length;
        }

        /**
         * A row shorter than four elements, or an out-of-range index, raises an exception that is
         * caught here, so null is returned instead.
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            try {
                switch (ColumnHeader.convert(columnIndex)) {
                    case DATE:
                        return data.get(rowIndex)[0];
                    case REMOTE:
                        return data.get(rowIndex)[1];
                    case LEVEL:
                        return data.get(rowIndex)[2];
                    case DESC:
                        return data.get(rowIndex)[3];
                }
            } catch (Exception e) {
            }
            // Null reaches the renderers, which call toString on it, so every row must carry all
            // four strings.
            return null;
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            return String.class;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return ColumnHeader.convert(columnIndex).getColumnHeader();
        }

        /**
         * The new row is always last, so the insert event names only its index. This lets JTable
         * and the row sorter update without a full reload.
         */
        public boolean addRow(String[] o) {
            boolean ans = data.add(o);
            if (ans) {
                fireTableRowsInserted(data.size() - 1, data.size() - 1);
            }
            return ans;
        }

        /**
         * An index out of range is caught and reported as false, and no event is fired.
         */
        public boolean removeRow(int index) {
            try {
                data.remove(index);
                fireTableRowsDeleted(index, index);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Removing at index 0 until empty fires one delete event per row, and the final
         * data-changed event makes the sorter and view resynchronise. With 3 rows this fires 3
         * deletes and then 1 change.
         */
        public void removeAllRows() {
            while (data.size() > 0) {
                removeRow(0);
            }
            // Also fires when the model was already empty, so a clear always triggers a redraw.
            fireTableDataChanged();
        }
    }

    //STANDARD JCOMBOBOX.
    public class LevelListRenderer extends DefaultListCellRenderer {

        /**
         * Same icons as the table's level renderer, loaded separately for the combo. They stay
         * null if reading fails.
         */
        private Icon iconWarning;
        private Icon iconError;

        public LevelListRenderer() {
            try {
                iconWarning = new ImageIcon(ImageIO.read(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/warning_small.png")));
                iconError = new ImageIcon(ImageIO.read(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/error_small.png")));
            } catch (IOException ex) {
            }
        }

        /**
         * Chooses the icon by list index, not by the item text, because the items are HTML
         * strings.
         */
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel component = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // The combo order built in updateLocale (all, warnings, errors) must line up with the
            // REPORTLEVEL ordinals for the right icon to appear. The closed combo paints with
            // index -1, which matches no ordinal, so it shows no icon.
            if (index == REPORTLEVEL.ERROR.ordinal()) {
                component.setIcon(iconError);
            } else if (index == REPORTLEVEL.WARNING.ordinal()) {
                component.setIcon(iconWarning);
            } else {
                component.setIcon(null);
            }
            return component;
        }
    }

    /**
     * Assigned last in the constructor, so any listener that ran earlier would see null. That is
     * one reason updateLocale detaches the connection-type listeners while it rebuilds that combo.
     */
    private final VoIPReportDiagnosticsController controller;
    /**
     * Wraps the scroll pane so a busy or message layer can cover the report; created in
     * initStacker.
     */
    private Stacker stacker;

    /**
     * Widgets must exist (initComponents) before the columns, the overlay and the localized texts
     * are set up. The controller is created only after that, and it immediately requests the first
     * report, so its callbacks find a complete view.
     */
    public VoIPReportDiagnosticsView() {
        // Also installs ReportTableModel, which initTable needs for its row sorter.
        initComponents();
        initTable();

        // Starts with the busy indicator on and no message, until setReceivingReport or
        // setExceptionReport changes it.
        initStacker();
        updateLocale();
        // Set after updateLocale has filled the combo with its three level items.
        jcmbLevel.setRenderer(new LevelListRenderer());

        //CREATE CONTROLLER (ACTS AS PRESENTER).
        controller = new VoIPReportDiagnosticsController(this);
        //REQUEST VIEW UPDATE.
        controller.refreshReportRequest();
    }

    /**
     * The column indexes here are ColumnHeader ordinals. They match the view because
     * initComponents disables column reordering.
     */
    private void initTable() {
        //SET STANDARD COLUMN CELL RENDERER.
        jtblReport.getColumnModel().getColumn(ColumnHeader.DATE.ordinal()).setMaxWidth(160);
        // The date and IP:Port columns are capped at 160 pixels so the description column takes
        // the remaining width.
        jtblReport.getColumnModel().getColumn(ColumnHeader.DATE.ordinal()).setPreferredWidth(140);
        jtblReport.getColumnModel().getColumn(ColumnHeader.REMOTE.ordinal()).setMaxWidth(160);
        jtblReport.getColumnModel().getColumn(ColumnHeader.REMOTE.ordinal()).setPreferredWidth(140);
        // 16 pixels hold the small level icon, and the column has no text.
        jtblReport.getColumnModel().getColumn(ColumnHeader.LEVEL.ordinal()).setMaxWidth(16);
        jtblReport.getColumnModel().getColumn(ColumnHeader.LEVEL.ordinal()).setPreferredWidth(16);
        // The date column gets no tooltip. The IP:Port and description columns show their full
        // text on hover, so truncated cells stay readable.
        jtblReport.getColumnModel().getColumn(ColumnHeader.DATE.ordinal()).setCellRenderer(new ReportCellRenderer(SwingConstants.CENTER));
        jtblReport.getColumnModel().getColumn(ColumnHeader.REMOTE.ordinal()).setCellRenderer(new ReportCellRenderer(SwingConstants.CENTER,true));
        jtblReport.getColumnModel().getColumn(ColumnHeader.LEVEL.ordinal()).setCellRenderer(new ReportLevelCellRenderer());
        jtblReport.getColumnModel().getColumn(ColumnHeader.DESC.ordinal()).setCellRenderer(new ReportCellRenderer(SwingConstants.LEFT, true));
        //-----------------------------

        //MISC
        //SINGLE SELECTION FOR ROWS.
        jtblReport.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        //BOLD TEXT ON HEADER
        jtblReport.getTableHeader().setFont(jtblReport.getTableHeader().getFont().deriveFont(Font.BOLD, 12.0f));
        //NORMAL TEXT ON BODY
        jtblReport.setFont(jtblReport.getFont().deriveFont(12.0f));
        // Rows are 25 pixels tall for the 12-point body font set just above.
        jtblReport.setRowHeight(25);
        //WHILLE STRIPES WITH GRAY FOR EVERY SECOND ROW.
        jtblReport.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping()});

        //TABLE HEADER CURSOR ON MOUSE MOVE OVER HEADER.
        jtblReport.getTableHeader().addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {

            // Copies the header's cursor to the whole panel while the pointer moves over the
            // header, so header cursor changes show up.
            @Override
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                setCursor(jtblReport.getTableHeader().getCursor());
            }
        });

        //NORMAL CURSOR FOR TABLE HEADER MOUSE OVER.
        jtblReport.getTableHeader().addMouseListener(new java.awt.event.MouseAdapter() {

            // Entering or leaving the header resets the panel cursor, so a cursor taken from the
            // header does not stay after the pointer leaves.
            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                setCursor(Cursor.getDefaultCursor());
            }

            @Override
            public void mouseExited(java.awt.event.MouseEvent evt) {
                setCursor(Cursor.getDefaultCursor());
            }
        });

        //add row sorter
        TableRowSorter rowSorter = new TableRowSorter(jtblReport.getModel());
        // Dates are compared as parsed times rather than as text. The format is day first, so
        // plain string order would sort by day of month before month or year.
        rowSorter.setComparator(ColumnHeader.DATE.ordinal(), new Comparator<String>() {

            // Each comparator has its own formatter, and sorting happens on the event thread.
            private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

            @Override
            public int compare(String o1, String o2) {
                try {
                    Date date1 = dateFormat.parse(o1);
                    Date date2 = dateFormat.parse(o2);
                    return date1.compareTo(date2);
                } catch (ParseException ex) {
                }
                // A cell that fails to parse counts as equal to the other cell, so it keeps no
                // defined position among dated rows.
                return 0;
            }
        });
        //sort by date
        rowSorter.setSortKeys(Arrays.asList(new RowSorter.SortKey(ColumnHeader.DATE.ordinal(), SortOrder.DESCENDING)));
        
        //disable sorting
        rowSorter.setSortable(ColumnHeader.DESC.ordinal(), false);
        // Only the date column can be sorted, and it starts descending so the newest entries are
        // on top.
        rowSorter.setSortable(ColumnHeader.REMOTE.ordinal(), false);
        rowSorter.setSortable(ColumnHeader.LEVEL.ordinal(), false);
        // jbtnFilterActionPerformed casts the table's row sorter back to TableRowSorter, so it
        // must stay this type.
        jtblReport.setRowSorter(rowSorter);
    }

    private void initStacker() {
        // onHideAction queues an empty task on the event thread, so hiding the overlay starts no
        // further work here.
        stacker = new Stacker(jscpReport) {

            @Override
            protected void onHideAction() {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                    }
                });
            }
        };
        stacker.setBusyVisible(true);
        stacker.hideMessageLayer();
        // Added without a constraint, so BorderLayout places it in CENTER, the spot initComponents
        // gave the scroll pane.
        add(stacker);
    }

    /**
     * Runs from the constructor and again from localeChanged. It rebuilds every visible text from
     * I18UIManager, falling back to the Polish defaults.
     */
    private void updateLocale() {
        ColumnHeader.DATE.setColumnHeader(I18UIManager.getString("ColumnHeader.DATE", "Data"));
        ColumnHeader.REMOTE.setColumnHeader(I18UIManager.getString("ColumnHeader.REMOTE", "IP:Port"));
        ColumnHeader.DESC.setColumnHeader(I18UIManager.getString("ColumnHeader.DESC", "Opis"));
        // Column header values are copied into each TableColumn when the columns are created, so
        // changing the enum alone would not change the visible titles.
        jtblReport.getTableHeader().getColumnModel().getColumn(ColumnHeader.DATE.ordinal()).setHeaderValue(ColumnHeader.DATE.getColumnHeader());
        jtblReport.getTableHeader().getColumnModel().getColumn(ColumnHeader.REMOTE.ordinal()).setHeaderValue(ColumnHeader.REMOTE.getColumnHeader());
        jtblReport.getTableHeader().getColumnModel().getColumn(ColumnHeader.DESC.ordinal()).setHeaderValue(ColumnHeader.DESC.getColumnHeader());
        jtblReport.getTableHeader().resizeAndRepaint();
        jtblReport.setLocale(Locale.getDefault());

        // Resets the filter field to the placeholder. The focus handlers recognise the placeholder
        // by comparing against FILTER.
        jtxfFilter.setText(FILTER);
        jbtnFilter.setText(I18UIManager.getString("jbtnFilter.text", "Filtruj"));
        jbtnExport.setText(I18UIManager.getString("jbtnExport.text", "Eksportuj"));
        jbtnRefresh.setText(I18UIManager.getString("jbtnRefresh.text", "Odśwież"));

        //COMBO
        ((DefaultComboBoxModel) jcmbLevel.getModel()).removeAllElements();
        // Index 0 means no level filter, and indexes 1 and 2 are warnings and errors. The filter
        // compares these indexes with the level cell, and LevelListRenderer picks icons by them.
        jcmbLevel.addItem(I18UIManager.getString("jcmbLevel.all", "Wszystkie"));
        jcmbLevel.addItem("<html><font color=\"#" + ORANGE_COLOR + "\">" + I18UIManager.getString("jcmbLevel.warning", "Ostrzeżenia") + "</font></html>");
        jcmbLevel.addItem("<html><font color=\"#" + RED_COLOR + "\">" + I18UIManager.getString("jcmbLevel.error", "Błędy") + "</font></html>");

        // The current label text is the fallback when no translation is found.
        jlblStack.setText(I18UIManager.getString("jlblStack.text", jlblStack.getText()));

        // Adding or selecting items would fire jcmbConnTypeActionPerformed, which disposes the
        // view and asks for it to be shown again. In the constructor the controller is still null
        // at this point, so the listeners are detached while the combo is rebuilt.
        ActionListener[] actionListeners = jcmbConnType.getActionListeners();
        for (ActionListener al : actionListeners) {
            jcmbConnType.removeActionListener(al);
        }
        // Kept so a locale change does not lose the user's choice. On the first call the combo is
        // empty, so the index is -1 and no item is selected until updateEndpoints sets it.
        int selectedItemIndex = jcmbConnType.getSelectedIndex();
        jcmbConnType.removeAllItems();
        jcmbConnType.addItem(I18UIManager.getString("ConnType.direct", "bezpośrednio z kartą VoIP"));
        jcmbConnType.addItem(I18UIManager.getString("ConnType.indirect", "pośrednio przez kartę PROC"));
        // Index 0 means a direct connection and 1 an indirect one, matching
        // jcmbConnTypeActionPerformed and updateEndpoints.
        jcmbConnType.setSelectedIndex(selectedItemIndex);
        for (ActionListener al : actionListeners) {
            jcmbConnType.addActionListener(al);
        }
        // Lets the look and feel recompute sizes for the new texts.
        updateUI();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jpnlTop = new javax.swing.JPanel();
        jtxfFilter = new javax.swing.JTextField();
        jbtnFilter = new javax.swing.JButton();
        jbtnExport = new javax.swing.JButton();
        jbtnRefresh = new javax.swing.JButton();
        jcmbLevel = new javax.swing.JComboBox<>();
        jcmbEndpointIdx = new javax.swing.JComboBox<>();
        jlblStack = new javax.swing.JLabel();
        jlblConnType = new javax.swing.JLabel();
        jcmbConnType = new javax.swing.JComboBox<>();
        jscpReport = new javax.swing.JScrollPane();
        jtblReport = new org.jdesktop.swingx.JXTable();

        // The 12-pixel empty border surrounds both the toolbar in NORTH and the report in CENTER.
        setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 12, 12, 12));
        setLayout(new java.awt.BorderLayout());

        jpnlTop.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 12, 0));

        // The grey placeholder colour. Focus gain switches it to normal text colour, and focus
        // loss on an empty field restores it.
        jtxfFilter.setForeground(java.awt.SystemColor.controlShadow);
        jtxfFilter.setText("Wpisz wyszukiwaną frazę...");
        jtxfFilter.setMaximumSize(new java.awt.Dimension(166, 20));
        jtxfFilter.setMinimumSize(new java.awt.Dimension(166, 20));
        jtxfFilter.setPreferredSize(new java.awt.Dimension(166, 20));
        jtxfFilter.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jtxfFilterFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                jtxfFilterFocusLost(evt);
            }
        });
        jtxfFilter.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jtxfFilterKeyPressed(evt);
            }
        });

        jbtnFilter.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/filter.png"))); // NOI18N
        jbtnFilter.setText("Filtruj");
        // Filter and Refresh start disabled and are enabled by setReceivingReport(false). Refresh
        // is also enabled by enableRefresh.
        jbtnFilter.setEnabled(false);
        jbtnFilter.setFocusable(false);
        jbtnFilter.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jbtnFilter.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jbtnFilter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnFilterActionPerformed(evt);
            }
        });

        jbtnExport.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/fileexport.png"))); // NOI18N
        jbtnExport.setText("Eksportuj");
        jbtnExport.setFocusable(false);
        jbtnExport.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jbtnExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnExportActionPerformed(evt);
            }
        });

        jbtnRefresh.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/refresh.png"))); // NOI18N
        jbtnRefresh.setText("Odśwież");
        jbtnRefresh.setEnabled(false);
        jbtnRefresh.setFocusable(false);
        jbtnRefresh.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jbtnRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnRefreshActionPerformed(evt);
            }
        });

        // Placeholder items only; updateLocale replaces them with the three level entries before
        // the view is shown.
        jcmbLevel.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        // Its items are Map.Entry objects added by updateEndpoints, and the combo shows each
        // entry's own toString.
        jcmbEndpointIdx.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcmbEndpointIdxActionPerformed(evt);
            }
        });

        jlblStack.setText("Stos");

        jlblConnType.setText("Połączenie");

        jcmbConnType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcmbConnTypeActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jpnlTopLayout = new javax.swing.GroupLayout(jpnlTop);
        jpnlTop.setLayout(jpnlTopLayout);
        jpnlTopLayout.setHorizontalGroup(
            jpnlTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlTopLayout.createSequentialGroup()
                .addComponent(jtxfFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jcmbLevel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jbtnFilter)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 329, Short.MAX_VALUE)
                .addComponent(jlblConnType)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jcmbConnType, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jlblStack)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jcmbEndpointIdx, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGroup(jpnlTopLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jbtnExport)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnRefresh))
        );
        jpnlTopLayout.setVerticalGroup(
            jpnlTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlTopLayout.createSequentialGroup()
                .addGroup(jpnlTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jpnlTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jtxfFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jcmbLevel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jpnlTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                        .addGroup(jpnlTopLayout.createSequentialGroup()
                            .addGroup(jpnlTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(jlblStack)
                                .addComponent(jcmbEndpointIdx, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGroup(jpnlTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                    .addComponent(jcmbConnType, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jlblConnType)))
                            .addGap(5, 5, 5))
                        .addComponent(jbtnFilter)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jbtnRefresh)
                    .addComponent(jbtnExport)))
        );

        // The filter, level, connection, stack and export controls sit above the report in one
        // GroupLayout panel.
        add(jpnlTop, java.awt.BorderLayout.NORTH);

        // The one ReportTableModel instance for this view. addReportEntry and clearReport cast the
        // table model back to it.
        jtblReport.setModel(new ReportTableModel());
        jtblReport.setColumnControlVisible(true);
        jtblReport.setEditable(false);
        // Must stay disabled, because the renderers and the filter address columns by ColumnHeader
        // ordinal, which equals the view index only while columns keep their order.
        jtblReport.getTableHeader().setReorderingAllowed(false);
        jscpReport.setViewportView(jtblReport);

        add(jscpReport, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Disabled while a report is loading, so a second refresh cannot start until
     * setReceivingReport(false).
     */
    private void jbtnRefreshActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnRefreshActionPerformed
        //Refresh report request.
        controller.refreshReportRequest();
    }//GEN-LAST:event_jbtnRefreshActionPerformed

    private void jtxfFilterFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jtxfFilterFocusLost
        /*
         When jtxtfFilter lost focus, check if contain any text.
         IF NOT 
         set text to FILTER, set font color to SystemColor.controlShadow
         */
        
        if (jtxfFilter.getText().length() <= 0) {
            // An emptied field gets the placeholder back, and the filter treats that text as no
            // search text.
            jtxfFilter.setText(FILTER);
            jtxfFilter.setForeground(SystemColor.controlShadow);
        }
    }//GEN-LAST:event_jtxfFilterFocusLost

    /**
     * The placeholder test ignores case, while the filter's own placeholder test is
     * case-sensitive.
     */
    private void jtxfFilterFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jtxfFilterFocusGained
        /*
        When jtxtfFilter gain focus, check if contain FILTER text.
         IF SO 
         clear text.
         Then set font color to SystemColor.controlText
         */

        if (jtxfFilter.getText().equalsIgnoreCase(FILTER)) {
            // Clears only the placeholder; real search text the user typed stays in place.
            jtxfFilter.setText("");
        }
        jtxfFilter.setForeground(SystemColor.controlText);

    }//GEN-LAST:event_jtxfFilterFocusGained

    private void jtxfFilterKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jtxfFilterKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // doClick does nothing while the Filter button is disabled, so Enter is ignored until
            // a report has arrived.
            jbtnFilter.doClick();
        }
    }//GEN-LAST:event_jtxfFilterKeyPressed

    /**
     * Builds a new RowFilter on each click. Its fields are initialised from the combo and text
     * field at that moment, so later edits take effect only when Filter is pressed again.
     */
    private void jbtnFilterActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnFilterActionPerformed
        //Filtering table.
        jcmbLevel.getEditor();
        ((TableRowSorter) jtblReport.getRowSorter()).setRowFilter(new RowFilter() {

            // The level is matched as the combo index in decimal text, so selecting errors (index
            // 2) keeps only rows whose level cell is exactly "2".
            String level = String.valueOf(jcmbLevel.getSelectedIndex());
            boolean useLevel = jcmbLevel.getSelectedIndex() > 0;
            // The placeholder counts as no text. An empty string is contained in every string, so
            // then only the level test applies.
            String text = (!jtxfFilter.getText().equals(FILTER)) ? jtxfFilter.getText().toLowerCase() : "";

            @Override
            public boolean include(RowFilter.Entry entry) {

                // With "All" selected (index 0), useLevel is false and no row is dropped by level.
                if (useLevel && !entry.getStringValue(ColumnHeader.LEVEL.ordinal()).equals(this.level)) {
                    return false;
                }
                // Case-insensitive substring match on date, IP:Port or description. Example:
                // typing "Timeout" keeps any row whose description contains "timeout" in any
                // letter case.
                if (entry.getStringValue(ColumnHeader.DATE.ordinal()).toLowerCase().contains(this.text)
                        || (entry.getStringValue(ColumnHeader.REMOTE.ordinal()).toLowerCase().contains(this.text))
                        || entry.getStringValue(ColumnHeader.DESC.ordinal()).toLowerCase().contains(this.text)) {
                    return true;
                }
                return false;
            }
        });
    }//GEN-LAST:event_jbtnFilterActionPerformed

    /**
     * Opens the CSV save chooser as an internal modal dialog over the root pane's content.
     */
    private void jbtnExportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnExportActionPerformed
        //Exporting table to a file.
        InternalCallsCsvExportFileChooser fc = new InternalCallsCsvExportFileChooser();
        fc.setDialogType(JFileChooser.SAVE_DIALOG);
        // Only an OK result exports; cancelling leaves everything unchanged.
        if (InternalDialog.showModal(getRootPane().getContentPane(), fc, false, I18UIManager.getString("CSV_SAVE", "Zapis CSV")) == InternalDialog.ModalResult.OK) {
            // Passes the table model, not the sorted or filtered view.
            controller.csvExportRequest(fc.getSelectedFile(), jtblReport.getModel());
        }

    }//GEN-LAST:event_jbtnExportActionPerformed

    /**
     * Fires only from user selection, because updateEndpoints detaches this listener while it
     * fills and selects items.
     */
    private void jcmbEndpointIdxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jcmbEndpointIdxActionPerformed
        if (jcmbEndpointIdx.getSelectedItem() != null) {
            // Items are the Map.Entry objects added by updateEndpoints, so the cast matches what
            // the combo holds.
            @SuppressWarnings("unchecked")
            Map.Entry<Integer, String> item = (Map.Entry<Integer, String>) jcmbEndpointIdx.getSelectedItem();

            // Reselecting the active endpoint does nothing, so the view is rebuilt only when the
            // endpoint really changes.
            if (item.getKey() != LibraPC.getController().getActiveEndpointIdx()) {
                LibraPC.getController().setActiveEndpointIdx(item.getKey());
                // Tears down this view's controller before a new view is requested for the new
                // endpoint.
                controller.disposeViewRequest();

                // Deferred so the main panel replaces this view only after the current combo event
                // has finished.
                SwingUtilities.invokeLater(() -> LibraPC.mainPanel.getController().voipDiagnosticReportShowRequest(true));
            }
        }
    }//GEN-LAST:event_jcmbEndpointIdxActionPerformed

    /**
     * Index 0 selects a direct connection and index 1 an indirect one. Like the endpoint change,
     * it disposes this controller and asks the main panel to show the report again.
     */
    private void jcmbConnTypeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jcmbConnTypeActionPerformed
        
       // Index -1 means no selection, which happens while the combo is empty, and is ignored.
       if (jcmbConnType.getSelectedIndex() > -1) {
            LibraPC.getController().setDirectConnect(jcmbConnType.getSelectedIndex() == 0);
            controller.disposeViewRequest();

            SwingUtilities.invokeLater(() -> LibraPC.mainPanel.getController().voipDiagnosticReportShowRequest(true));
        }

    }//GEN-LAST:event_jcmbConnTypeActionPerformed

    /**
     * Releases the overlay and the controller. The null checks cover a call made before either
     * field was set.
     */
    @Override
    public void disposeView() {
        if (stacker != null) {
            stacker.disposeStacker();
        }
        if (controller != null) {
            controller.disposeViewRequest();
        }
    }

    /**
     * Warns when VoIP diagnostics are not available but still refreshes the endpoint list.
     */
    @Override
    public void updateView() {
        if (!LibraPC.getController().isVoipDiagnosticsAvailable()) {
            InternalDialog.showError(LibraPCController.MSG_VOIP_CONFIG_CHANGED);
        }

        // Focus moves to the table rather than the filter field, so the placeholder stays visible.
        jtblReport.requestFocus();
        if (controller != null) {
            controller.updateEndpointsRequest();
        }
    }

    /**
     * Called back by the controller with the endpoint list. It rebuilds both combos while their
     * listeners are detached, so these programmatic changes do not dispose and rebuild the view.
     */
    @Override
    public void updateEndpoints(List<Map.Entry<Integer, String>> endpoints) {

        // initialize JComboBox JCmbEndpoints
        ActionListener[] actionListeners = jcmbEndpointIdx.getActionListeners();
        // The listeners are put back in the same order after the combo is refilled.
        for (ActionListener al : actionListeners) {
            jcmbEndpointIdx.removeActionListener(al);
        }
        jcmbEndpointIdx.removeAllItems();
        // Falls back to the first endpoint when none matches the active index; an empty list
        // leaves no selection.
        int activeIdx = 0;
        for (int i = 0; i < endpoints.size(); i++) {
            Map.Entry<Integer, String> ep = endpoints.get(i);
            jcmbEndpointIdx.addItem(ep);

            if (ep.getKey() == LibraPC.getController().getActiveEndpointIdx()) {
                activeIdx = i;
            }
        }
        if (!endpoints.isEmpty()) {
            jcmbEndpointIdx.setSelectedIndex(activeIdx);
        }
        // Re-attached only after the selection is set, so only later user choices reach
        // jcmbEndpointIdxActionPerformed.
        for (ActionListener al : actionListeners) {
            jcmbEndpointIdx.addActionListener(al);
        }

        //initialize jcmbConnType
        actionListeners = jcmbConnType.getActionListeners();
        // Same detach and reattach pattern as above, because jcmbConnTypeActionPerformed would
        // dispose the view.
        for (ActionListener al : actionListeners) {
            jcmbConnType.removeActionListener(al);
        }

        // Index 0 is a direct connection and 1 an indirect one, the item order built in
        // updateLocale.
        jcmbConnType.setSelectedIndex(LibraPC.getController().getDirectConnect() ? 0 : 1);
        
        for (ActionListener al : actionListeners) {
            jcmbConnType.addActionListener(al);
        }
    }

    /**
     * Rebuilds all texts and the combos for the new locale through updateLocale.
     */
    @Override
    public void localeChanged() {
        updateLocale();
    }

    @Override
    public void hideLevelImposedComponents() {
    }

    /**
     * The array must be in column order (date, IP:Port, level, description) with non-null strings.
     * It is added to the model directly, without being passed to the event thread.
     */
    @Override
    public void addReportEntry(String[] data) {
        ((ReportTableModel) jtblReport.getModel()).addRow(data);

    }

    /**
     * Removes all rows but keeps the current sort order and row filter in place.
     */
    @Override
    public void clearReport() {
        ((ReportTableModel) jtblReport.getModel()).removeAllRows();

    }

    /**
     * Lets the user retry a refresh even when no report loading was finished by
     * setReceivingReport(false).
     */
    @Override
    public void enableRefresh() {
        jbtnRefresh.setEnabled(true);
    }

    /**
     * Both branches queue their work on the Swing event thread through invokeLater, so callers off
     * that thread do not touch components directly.
     */
    @Override
    public void setReceivingReport(boolean state) {
        //show or hide the message layer.
        if (state) {
            // Covers the table with the loading message and disables Filter, Refresh and Export so
            // none runs on a half-filled table.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    stacker.setMessage(RECEIVINGMSG);
                    stacker.showMessageLayer();
                    jbtnFilter.setEnabled(false);
                    jbtnRefresh.setEnabled(false);
                    jbtnExport.setEnabled(false);
                }
            });
        } else {
            // Hides the overlay and enables all three buttons again once the report is complete.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    stacker.hideMessageLayer();
                    jbtnFilter.setEnabled(true);
                    jbtnExport.setEnabled(true);
                    jbtnRefresh.setEnabled(true);
                }
            });
        }

    }

    /**
     * Redraws the table for changes that did not fire a model event.
     */
    @Override
    public void repaintReportTable() {
        jtblReport.repaint();
    }

    /**
     * Replaces the overlay text with the connection error. The busy indicator is hidden and the
     * button states are left as they were.
     */
    @Override
    public void setExceptionReport() {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                stacker.setMessage(ERRORMSG);
                // Without this the busy animation would keep running under the error message.
                stacker.setBusyVisible(false);
                stacker.showMessageLayer();
            }
        });
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jbtnExport;
    private javax.swing.JButton jbtnFilter;
    private javax.swing.JButton jbtnRefresh;
    /**
     * Index 0 means a direct connection and 1 an indirect one, and the view is rebuilt whenever
     * the user changes it.
     */
    private javax.swing.JComboBox jcmbConnType;
    /**
     * Holds Map.Entry items whose keys are endpoint indexes, filled by updateEndpoints.
     */
    private javax.swing.JComboBox jcmbEndpointIdx;
    /**
     * Three HTML items in updateLocale order (all, warnings, errors), whose indexes the filter
     * compares with the level column.
     */
    private javax.swing.JComboBox jcmbLevel;
    private javax.swing.JLabel jlblConnType;
    private javax.swing.JLabel jlblStack;
    private javax.swing.JPanel jpnlTop;
    private javax.swing.JScrollPane jscpReport;
    /**
     * A SwingX table, which provides the striping highlighter and the column control used in
     * initComponents and initTable.
     */
    private org.jdesktop.swingx.JXTable jtblReport;
    /**
     * Doubles as a placeholder holder: it shows FILTER in grey until focused, and the filter
     * ignores that text.
     */
    private javax.swing.JTextField jtxfFilter;
    // End of variables declaration//GEN-END:variables
}
