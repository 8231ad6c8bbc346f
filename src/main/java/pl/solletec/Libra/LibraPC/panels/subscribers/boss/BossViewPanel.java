/*
 * Shows the bosses that already have a calling scheme in a table, lets the user add a new boss
 * from a combo box, change a boss's scheme through a combo-box cell editor, and remove a boss
 * through a button cell. The constructor builds the components, sets up access-level rules in a
 * UserLevelController, configures the table, creates a BossController bound to this view, asks it
 * for data and finally applies translations. The controller sends data back through
 * updateTrafficSchemes and updateView. While updateView refills the table, the shared
 * isTableRefreshing flag makes the model listener and the add button ignore events. The underlined
 * help labels open other panels through LibraPC.mainPanel's controller.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.boss;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.font.TextAttribute;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.CustomDefaultTableCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.SimpleTableModel;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;
import pl.solletec.Libra.LibraPC.toolbox.TagItem;

public class BossViewPanel extends javax.swing.JPanel
        implements BossController.IBossView {

    /**
     * Keeps the column widths of jtblAssigns, registered under this class's canonical name and the
     * table name; created at the end of initAssignsTable.
     */
    private TableColumnsWidthSaver saver;

    // lista dyrektorów (numerów wewnętrznych, schematy dzwonienia)
    // synchronizowana z zawartością komponentu jtblAssigns
    private List<BossController.AssignData> dataYesTraffic;
    /**
     * Applies access-level restrictions through its level1_User1 and level2_User2 overrides, which
     * disable the add controls, the help links and table editing. It is also asked in updateView
     * whether the add button may be re-enabled.
     */
    private final UserLevelController ulc;
    /**
     * Receives every add, delete, scheme-change and refresh request from this panel. It is final
     * and assigned in the constructor, so the null checks elsewhere only matter for calls made
     * while the constructor is still running.
     */
    private final BossController controller;

    /**
     * Calling-scheme names indexed by scheme number; the scheme column stores an Integer index
     * into this list, and both its renderer and editor read it. It must be set through
     * updateTrafficSchemes and hold every index present in the table before rows are painted or
     * edited.
     */
    private List<String> trafficSchemes;

    /**
     * Kolumny w tablicy z przypisaniami ruchu
     */
    private enum ColumnHeader {
        /**
         * Declaration order fixes the model column index: BOSS is 0, TRAFFICSCHEME is 1 and DELETE
         * is 2. That is why ordinal() is used as a column index throughout the class.
         */
        BOSS("Dyrektor"),
        TRAFFICSCHEME("Schemat"),
        DELETE("Usuń");

        /**
         * Nazwa (nagłówek) kolumny. Kolejność kolumn odpowiada deklaracji ich nagłówków
         */
        private String columnName;

        ColumnHeader(String columnName) {
            this.columnName = columnName;
        }

        private String getColumnHeader() {
            return columnName;
        }

        /**
         * Overwritten by updateLocale with the translated header. Enum constants are shared, so
         * the new text is visible to every instance of this panel.
         */
        private void setColumnHeader(String name) {
            this.columnName = name;
        }

        /**
         * Maps a model column index back to its constant through values(), so 1 gives
         * TRAFFICSCHEME; an index outside 0..2 throws ArrayIndexOutOfBoundsException.
         */
        private static BossViewPanel.ColumnHeader convert(int columnIndex) {
            return BossViewPanel.ColumnHeader.values()[columnIndex];
        }
    }

    /**
     * Flaga oznaczająca, czy trwa odświeżanie zawartości tablicy. Jeżeli tak, to wykonywanie niektórych poleceń
     * musi być wstrzymane do zakończenia odświeżania
     */
    volatile private boolean isTableRefreshing = false;

    /**
     * Turns edits in the scheme column into controller requests. Events raised while updateView is
     * refilling the model are skipped, so loading data never sends requests back to the
     * controller.
     */
    private final TableModelListener tableModelListener = new TableModelListener() {
        @Override
        public void tableChanged(TableModelEvent e) {
            if (!isTableRefreshing) {
                int row = e.getFirstRow();
                int column = e.getColumn();
                // Only real cell updates pass. Structure changes report first row -1, whole-row
                // changes report column -1, and inserts and deletes have a type other than UPDATE.
                if (row >= 0 && column >= 0 && e.getType() == TableModelEvent.UPDATE) {
                    System.out.println("Table changed: " + row + ", " + column);

                    TableModel model = (TableModel) e.getSource();
                    // The stored value is the Integer index produced by the combo editor, so
                    // toString and parseInt recover it: picking the third scheme stores 2, the
                    // text is "2" and idx becomes 2.
                    String data = model.getValueAt(row, column).toString().trim();

                    if (column == ColumnHeader.TRAFFICSCHEME.ordinal()) {
                        // The event row is a model row, and rows are added in the same order as
                        // dataYesTraffic, so the same index selects the matching boss record and
                        // its extKey.
                        changeTrafficScheme(row, dataYesTraffic.get(row).extKey, Integer.parseInt(data));
                    }
                }
            }
        }

        // The local record keeps the new index only when the controller reports that the update
        // succeeded.
        private void changeTrafficScheme(int row, int extKey, int idx) {
            if (controller != null && controller.updateTrafficSchemeIdxRequest(extKey, idx)) {
                dataYesTraffic.get(row).trafficSchemeIdx = idx;
            }
        }
    };

    /**
     * Order matters here. The table and its model are built before the controller is created, so
     * any updateView call from updateViewRequest finds the SimpleTableModel it casts and refills.
     * updateLocale runs last so that it can rename the headers of existing columns.
     */
    public BossViewPanel() {
        initComponents();
        // jlblHelp1b already carries the bold Tahoma 11 font set in initComponents. Adding
        // UNDERLINE_ON to its attributes and deriving a font gives all seven link labels the same
        // bold, underlined look.
        Font font = jlblHelp1b.getFont();
        Map attributes = font.getAttributes();
        attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        jlblHelp7b.setFont(font.deriveFont(attributes));
        jlblHelp5b.setFont(font.deriveFont(attributes));
        jlblHelp4b.setFont(font.deriveFont(attributes));
        jlblHelp1b.setFont(font.deriveFont(attributes));
        jlblHelp2b.setFont(font.deriveFont(attributes));
        jlblHelp3b.setFont(font.deriveFont(attributes));
        jlblHelp6b.setFont(font.deriveFont(attributes));

        // The two overrides hold the per-level rules; this panel triggers them only through
        // hideLevelImposedComponents.
        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                // Level 1 is read-only: no boss can be added, no help link works and the model is
                // told that no column is editable, so scheme changes and delete buttons are
                // blocked.
                jcmbBossAdd.setEnabled(false);
                jbtnBossAdd.setEnabled(false);

                jlblHelp1b.setEnabled(false);
                // Index 0 is the first registered mouse listener. The only listener this class
                // adds to each link label is the click handler from initComponents, and removing
                // it makes the disabled label stop navigating.
                jlblHelp1b.removeMouseListener(jlblHelp1b.getMouseListeners()[0]);
                jlblHelp2b.setEnabled(false);
                jlblHelp2b.removeMouseListener(jlblHelp2b.getMouseListeners()[0]);
                jlblHelp3b.setEnabled(false);
                jlblHelp3b.removeMouseListener(jlblHelp3b.getMouseListeners()[0]);
                jlblHelp4b.setEnabled(false);
                jlblHelp4b.removeMouseListener(jlblHelp4b.getMouseListeners()[0]);
                jlblHelp5b.setEnabled(false);
                jlblHelp5b.removeMouseListener(jlblHelp5b.getMouseListeners()[0]);
                jlblHelp6b.setEnabled(false);
                jlblHelp6b.removeMouseListener(jlblHelp6b.getMouseListeners()[0]);
                jlblHelp7b.setEnabled(false);
                jlblHelp7b.removeMouseListener(jlblHelp7b.getMouseListeners()[0]);

                SimpleTableModel stm = (SimpleTableModel) jtblAssigns.getModel();
                stm.setNoEditableCols();
            }

            @Override
            protected void level2_User2() {
                // A level-2 user without edit rights to the Boss panel gets the full read-only
                // treatment. Otherwise, each help link is disabled only when the panel it opens is
                // not editable for this user.
                if (!isPanelEditable(UserLevelController.RestrictedPanel.Boss)) {
                    level1_User1();
                } else {
                    if (!ulc.isPanelEditable(UserLevelController.RestrictedPanel.ExtGroups)) {
                        jlblHelp1b.setEnabled(false);
                        jlblHelp1b.removeMouseListener(jlblHelp1b.getMouseListeners()[0]);
                    }
                    // Links 2 and 3 both open the traffic classes panel, so both are checked
                    // against PrivilegesTrafficClasses.
                    if (!ulc.isPanelEditable(UserLevelController.RestrictedPanel.PrivilegesTrafficClasses)) {
                        jlblHelp2b.setEnabled(false);
                        jlblHelp2b.removeMouseListener(jlblHelp2b.getMouseListeners()[0]);
                    }
                    if (!ulc.isPanelEditable(UserLevelController.RestrictedPanel.PrivilegesTrafficClasses)) {
                        jlblHelp3b.setEnabled(false);
                        jlblHelp3b.removeMouseListener(jlblHelp3b.getMouseListeners()[0]);
                    }
                    if (!ulc.isPanelEditable(UserLevelController.RestrictedPanel.Privileges)) {
                        jlblHelp4b.setEnabled(false);
                        jlblHelp4b.removeMouseListener(jlblHelp4b.getMouseListeners()[0]);
                    }
                    if (!ulc.isPanelEditable(UserLevelController.RestrictedPanel.GwwGroups)) {
                        jlblHelp5b.setEnabled(false);
                        jlblHelp5b.removeMouseListener(jlblHelp5b.getMouseListeners()[0]);
                    }
                    if (!ulc.isPanelEditable(UserLevelController.RestrictedPanel.CallingSchemes)) {
                        jlblHelp6b.setEnabled(false);
                        jlblHelp6b.removeMouseListener(jlblHelp6b.getMouseListeners()[0]);
                    }
                    if (!ulc.isPanelEditable(UserLevelController.RestrictedPanel.ACDTables)) {
                        jlblHelp7b.setEnabled(false);
                        jlblHelp7b.removeMouseListener(jlblHelp7b.getMouseListeners()[0]);
                    }
                }
            }
        };
        initAssignsTable();

        controller = new BossController(this);
        controller.updateViewRequest();

        updateLocale();
    }

    /**
     * Wykonuje ustawienia dla tablicy z numerami dyrektorów.
     */
    private void initAssignsTable() {
        /**
         * Wybieram, które kolumny mogą być edytowalne
         */
        jtblAssigns.setModel(new SimpleTableModel(new Class[]{String.class, Integer.class, String.class},
                new String[]{ColumnHeader.BOSS.columnName, ColumnHeader.TRAFFICSCHEME.columnName, ColumnHeader.DELETE.columnName},
                new Integer[]{ColumnHeader.TRAFFICSCHEME.ordinal(), ColumnHeader.DELETE.ordinal()}));

        // Single selection matters because the delete button editor reads getSelectedRow to decide
        // which boss to remove.
        jtblAssigns.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // String cells (the boss number and the delete label) use the custom renderer; the scheme
        // column gets its own renderer below.
        jtblAssigns.setDefaultRenderer(String.class, new CustomDefaultTableCellRenderer());

        jtblAssigns.getTableHeader().setFont(new Font(jtblAssigns.getTableHeader().getFont().getName(), Font.BOLD, 12));
        jtblAssigns.setFont(new Font(jtblAssigns.getFont().getName(), jtblAssigns.getFont().getStyle(), 12));
        jtblAssigns.setRowHeight(25);

        // SwingX striping highlighter for alternating row backgrounds.
        jtblAssigns.setHighlighters(HighlighterFactory.createSimpleStriping());

        jtblAssigns.getColumnModel().getColumn(ColumnHeader.BOSS.ordinal()).setPreferredWidth(150);

        // Copies the header's cursor, such as the column-resize cursor, to the panel while the
        // mouse moves over the header; entering or leaving the header puts the default cursor
        // back.
        jtblAssigns.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                setCursor(jtblAssigns.getTableHeader().getCursor());
            }
        });

        jtblAssigns.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                setCursor(Cursor.getDefaultCursor());
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setCursor(Cursor.getDefaultCursor());
            }

        });

        // Over the table body the panel cursor is set to the default cursor.
        jtblAssigns.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                int col = jtblAssigns.columnAtPoint(e.getPoint());
                if (jtblAssigns.convertColumnIndexToModel(col) == ColumnHeader.BOSS.ordinal()) {
                    setCursor(Cursor.getDefaultCursor());
                } else {
                    setCursor(Cursor.getDefaultCursor());
                }
            }
        });

        // Shows the scheme name instead of the stored index: a cell holding 0 displays
        // trafficSchemes.get(0). The value must be an Integer within the list's range.
        DefaultTableCellRenderer tablesCellRenderer = new DefaultTableCellRenderer() {

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                if (c instanceof JLabel) {
                    JLabel jlblComponent = (JLabel) c;
                    int intVal = (Integer) value;
                    jlblComponent.setText(trafficSchemes.get(intVal));
                }
                return c;
            }
        };

        // The combo returns the chosen position, not the scheme name, so the model keeps an
        // Integer index that the renderer and the model listener can use.
        DefaultCellEditor tablesCellEditor = new DefaultCellEditor(new JComboBox(new DefaultComboBoxModel())) {
            private JComboBox jcmbEditor = null;

            @Override
            public Object getCellEditorValue() {
                // jcmbEditor is assigned when editing starts, so this is read only after
                // getTableCellEditorComponent has run for the current edit.
                return jcmbEditor.getSelectedIndex();
            }

            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
                jcmbEditor = (JComboBox) c;
                // A new model is built from trafficSchemes each time editing starts, so the list
                // always matches the latest updateTrafficSchemes call. The stored index is then
                // preselected.
                ComboBoxModel comboModel = new DefaultComboBoxModel(trafficSchemes.toArray());
                jcmbEditor.setModel(comboModel);
                int intVal = (Integer) value;
                jcmbEditor.setSelectedIndex(intVal);

                return c;
            }
        };

        jtblAssigns.getColumnModel().getColumn(ColumnHeader.TRAFFICSCHEME.ordinal()).setCellRenderer(tablesCellRenderer);
        jtblAssigns.getColumnModel().getColumn(ColumnHeader.TRAFFICSCHEME.ordinal()).setCellEditor(tablesCellEditor);

        jtblAssigns.getColumnModel().getColumn(ColumnHeader.DELETE.ordinal()).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"));
        jtblAssigns.getColumnModel().getColumn(ColumnHeader.DELETE.ordinal()).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/remove.png") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The clicked row is the selected view row. It is converted to a model row because
                // a JXTable may sort, and only the model row lines up with dataYesTraffic.
                int row = jtblAssigns.getSelectedRow();
                if (row >= 0 && row < jtblAssigns.getRowCount()) {
                    int modelRow = jtblAssigns.convertRowIndexToModel(row);
                    // Deferred to a later event-queue pass: editing of the button cell is stopped
                    // first, then the controller is asked to delete the boss by its extKey.
                    // modelRow is captured before the deferral.
                    SwingUtilities.invokeLater(() -> {
                        if (controller != null) {
                            stopCellEditing();
                            controller.deleteBossRequest(dataYesTraffic.get(modelRow).extKey);
                        }
                    });
                }
            }
        });

        // Registered after the model is installed and configured; later edits in the scheme column
        // reach tableModelListener.
        jtblAssigns.getModel().addTableModelListener(tableModelListener);

        // Created last, once all columns and their preferred widths are in place.
        saver = new TableColumnsWidthSaver(jtblAssigns, this.getClass().getCanonicalName(), "jtblAssigns");
    }

    /**
     * Aktualizuje nazwy dla wybranych przeze mnie komponentów okna panelu
     */
    private void updateLocale() {
        // Each lookup passes the current text as the fallback, so a missing key keeps the Polish
        // default on the first call or the last translation on later calls.
        ColumnHeader.BOSS.setColumnHeader(I18UIManager.getString("jtblAssigns.BOSS", ColumnHeader.BOSS.getColumnHeader()));
        ColumnHeader.TRAFFICSCHEME.setColumnHeader(I18UIManager.getString("jtblAssigns.TRAFFICSCHEME", ColumnHeader.TRAFFICSCHEME.getColumnHeader()));
        ColumnHeader.DELETE.setColumnHeader(I18UIManager.getString("jtblAssigns.DELETE", ColumnHeader.DELETE.getColumnHeader()));

        // The header cells are updated directly because the table model was created with the names
        // valid at construction time.
        jtblAssigns.getColumnModel().getColumn(ColumnHeader.BOSS.ordinal()).setHeaderValue(ColumnHeader.BOSS.getColumnHeader());
        jtblAssigns.getColumnModel().getColumn(ColumnHeader.TRAFFICSCHEME.ordinal()).setHeaderValue(ColumnHeader.TRAFFICSCHEME.getColumnHeader());
        jtblAssigns.getColumnModel().getColumn(ColumnHeader.DELETE.ordinal()).setHeaderValue(ColumnHeader.DELETE.getColumnHeader());

        jlblBossAdd.setText(I18UIManager.getString("jlblBossAdd.text", jlblBossAdd.getText()));
        jbtnBossAdd.setText(I18UIManager.getString("jbtnBossAdd.text", jbtnBossAdd.getText()));
        jlblNoTrafficScheme.setText(I18UIManager.getString("jlblNoTrafficScheme.text", jlblNoTrafficScheme.getText()));
        jlblHelp1a.setText(I18UIManager.getString("jlblHelp1a.text", jlblHelp1a.getText()));
        jlblHelp1b.setText(I18UIManager.getString("jlblHelp1b.text", jlblHelp1b.getText()));
        jlblHelp1c.setText(I18UIManager.getString("jlblHelp1c.text", jlblHelp1c.getText()));
        jlblHelp2a.setText(I18UIManager.getString("jlblHelp2a.text", jlblHelp2a.getText()));
        jlblHelp2b.setText(I18UIManager.getString("jlblHelp2b.text", jlblHelp2b.getText()));
        jlblHelp2c.setText(I18UIManager.getString("jlblHelp2c.text", jlblHelp2c.getText()));
        jlblHelp3a.setText(I18UIManager.getString("jlblHelp3a.text", jlblHelp3a.getText()));
        jlblHelp3b.setText(I18UIManager.getString("jlblHelp3b.text", jlblHelp3b.getText()));
        jlblHelp3c.setText(I18UIManager.getString("jlblHelp3c.text", jlblHelp3c.getText()));
        jlblHelp4a.setText(I18UIManager.getString("jlblHelp4a.text", jlblHelp4a.getText()));
        jlblHelp4b.setText(I18UIManager.getString("jlblHelp4b.text", jlblHelp4b.getText()));
        jlblHelp4c.setText(I18UIManager.getString("jlblHelp4c.text", jlblHelp4c.getText()));
        jlblHelp5a.setText(I18UIManager.getString("jlblHelp5a.text", jlblHelp5a.getText()));
        jlblHelp5b.setText(I18UIManager.getString("jlblHelp5b.text", jlblHelp5b.getText()));
        jlblHelp5c.setText(I18UIManager.getString("jlblHelp5c.text", jlblHelp5c.getText()));
        jlblHelp6a.setText(I18UIManager.getString("jlblHelp6a.text", jlblHelp6a.getText()));
        jlblHelp6b.setText(I18UIManager.getString("jlblHelp6b.text", jlblHelp6b.getText()));
        jlblHelp6c.setText(I18UIManager.getString("jlblHelp6c.text", jlblHelp6c.getText()));
        jlblHelp7a.setText(I18UIManager.getString("jlblHelp7a.text", jlblHelp7a.getText()));
        jlblHelp7b.setText(I18UIManager.getString("jlblHelp7b.text", jlblHelp7b.getText()));
        jlblHelp7c.setText(I18UIManager.getString("jlblHelp7c.text", jlblHelp7c.getText()));
        jlblHelp8a.setText(I18UIManager.getString("jlblHelp8a.text", jlblHelp8a.getText()));

        // Gives the table the current default locale after a language change.
        jtblAssigns.setLocale(Locale.getDefault());
    }

    /**
     * Builds the widgets and the two GroupLayouts. The help panel has eight rows: rows 1 to 7 are
     * an "a" text, a clickable "b" link and a "c" text placed side by side, and row 8 is a single
     * label.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jtblAssigns = new JXTable();
        jlblBossAdd = new JLabel();
        jcmbBossAdd = new JComboBox<>();
        jbtnBossAdd = new JButton();
        jlblNoTrafficScheme = new JLabel();
        jPanel1 = new JPanel();
        jlblHelp1a = new JLabel();
        jlblHelp1b = new JLabel();
        jlblHelp1c = new JLabel();
        jlblHelp2a = new JLabel();
        jlblHelp2b = new JLabel();
        jlblHelp2c = new JLabel();
        jlblHelp3a = new JLabel();
        jlblHelp3b = new JLabel();
        jlblHelp3c = new JLabel();
        jlblHelp4a = new JLabel();
        jlblHelp4b = new JLabel();
        jlblHelp4c = new JLabel();
        jlblHelp5a = new JLabel();
        jlblHelp5b = new JLabel();
        jlblHelp5c = new JLabel();
        jlblHelp6a = new JLabel();
        jlblHelp6b = new JLabel();
        jlblHelp6c = new JLabel();
        jlblHelp7a = new JLabel();
        jlblHelp7b = new JLabel();
        jlblHelp7c = new JLabel();
        jlblHelp8a = new JLabel();

        // The column control is a SwingX button in the table corner. Disabling reordering keeps
        // columns in the ColumnHeader order that the getColumn(ordinal) calls in this class rely
        // on.
        jtblAssigns.setColumnControlVisible(true);
        jtblAssigns.setRowHeight(25);
        jtblAssigns.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jtblAssigns);

        jlblBossAdd.setText("Wybierz:");

        jbtnBossAdd.setText("Dodaj");
        jbtnBossAdd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnBossAddActionPerformed(evt);
            }
        });

        // A red warning shown only while updateView reports that no calling scheme exists.
        jlblNoTrafficScheme.setForeground(Color.red);
        jlblNoTrafficScheme.setText("Wymagany jest co najmniej jeden schemat dzwonienia.");

        jlblHelp1a.setText("1. Stwórz");

        jlblHelp1b.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jlblHelp1b.setText("grupę abonentów,");
        jlblHelp1b.setAlignmentY(0.0F);
        jlblHelp1b.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // This click handler is the listener that the access-level rules later remove through
        // getMouseListeners()[0].
        jlblHelp1b.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jlblHelp1bMouseClicked(evt);
            }
        });

        jlblHelp1c.setText("w której będą wszystkie osoby bez Dyrekcji.");
        jlblHelp1c.setAlignmentY(0.0F);

        jlblHelp2a.setText("2. Stwórz");

        jlblHelp2b.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jlblHelp2b.setText("klasę ruchu");
        jlblHelp2b.setAlignmentY(0.0F);
        jlblHelp2b.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jlblHelp2b.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jlblHelp2bMouseClicked(evt);
            }
        });

        jlblHelp2c.setText("dla abonentów z ograniczonym dostępem do Dyrekcji i przypisz jej tę grupę.");
        jlblHelp2c.setAlignmentY(0.0F);

        jlblHelp3a.setText("3. Dyrekcji i Sekretariatowi przyporządkuj");

        jlblHelp3b.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jlblHelp3b.setText("klasę ruchu");
        jlblHelp3b.setAlignmentY(0.0F);
        jlblHelp3b.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jlblHelp3b.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jlblHelp3bMouseClicked(evt);
            }
        });

        jlblHelp3c.setText("z możliwością dzwonienia do Wszystkich.");
        jlblHelp3c.setAlignmentY(0.0F);

        jlblHelp4a.setText("4. W");

        jlblHelp4b.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jlblHelp4b.setText("Uprawnieniach abonentów");
        jlblHelp4b.setAlignmentY(0.0F);
        jlblHelp4b.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jlblHelp4b.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jlblHelp4bMouseClicked(evt);
            }
        });

        jlblHelp4c.setText("przyporządkuj abonentom nowe klasy ruchu.");
        jlblHelp4c.setAlignmentY(0.0F);

        jlblHelp5a.setText("5. Stwórz");

        jlblHelp5b.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jlblHelp5b.setText("Grupę Wspólnego Wywołania");
        jlblHelp5b.setAlignmentY(0.0F);
        jlblHelp5b.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jlblHelp5b.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jlblHelp5bMouseClicked(evt);
            }
        });

        jlblHelp5c.setText("dla Sekretariatu.");
        jlblHelp5c.setAlignmentY(0.0F);

        jlblHelp6a.setText("6. Stwórz");

        jlblHelp6b.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jlblHelp6b.setText("Schemat dzwonienia");
        jlblHelp6b.setAlignmentY(0.0F);
        jlblHelp6b.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jlblHelp6b.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jlblHelp6bMouseClicked(evt);
            }
        });

        jlblHelp6c.setText("do obsługi ruchu kierowanego do Dyrekcji, skieruj go na GWW Sekretariat.");
        jlblHelp6c.setAlignmentY(0.0F);

        jlblHelp7a.setText("7. Wykorzystaj");

        jlblHelp7b.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jlblHelp7b.setText("tablice ACD,");
        jlblHelp7b.setAlignmentY(0.0F);
        jlblHelp7b.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jlblHelp7b.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jlblHelp7bMouseClicked(evt);
            }
        });

        jlblHelp7c.setText("aby umożliwić wybranym numerom zewnętrznym dodzwanianie się bezpośrednio do Dyrekcji.");
        jlblHelp7c.setAlignmentY(0.0F);

        jlblHelp8a.setText("8. W oknie Układ sekretarsko-dyrektorski wskaż numery Dyrekcji i przypisz im utworzone schematy dzwonienia.");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Each help row is a sequential group of its a, b and c labels; all rows share one
        // leading-aligned parallel group.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jlblHelp7a)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(jlblHelp7b)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(jlblHelp7c))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jlblHelp1a)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(jlblHelp1b)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(jlblHelp1c))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jlblHelp2a)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(jlblHelp2b)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(jlblHelp2c))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jlblHelp3a)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(jlblHelp3b)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(jlblHelp3c))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jlblHelp4a)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(jlblHelp4b)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(jlblHelp4c))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jlblHelp5a)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(jlblHelp5b)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(jlblHelp5c))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jlblHelp6a)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(jlblHelp6b)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(jlblHelp6c))
                                .addComponent(jlblHelp8a))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Labels of one row are aligned on their text baseline, and the rows are stacked with
        // related gaps.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlblHelp1a)
                                        .addComponent(jlblHelp1b)
                                        .addComponent(jlblHelp1c))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlblHelp2a)
                                        .addComponent(jlblHelp2b)
                                        .addComponent(jlblHelp2c))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlblHelp3a)
                                        .addComponent(jlblHelp3b)
                                        .addComponent(jlblHelp3c))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlblHelp4a)
                                        .addComponent(jlblHelp4b)
                                        .addComponent(jlblHelp4c))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlblHelp5a)
                                        .addComponent(jlblHelp5b)
                                        .addComponent(jlblHelp5c))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlblHelp6a)
                                        .addComponent(jlblHelp6b)
                                        .addComponent(jlblHelp6c))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlblHelp7a)
                                        .addComponent(jlblHelp7b)
                                        .addComponent(jlblHelp7c))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jlblHelp8a)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The add controls sit in one row above the scrolling table, and the help panel sits
        // below. The trailing zero-to-max gap lets that row leave its spare width empty.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(jScrollPane1)
                                        .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                                .addGap(14, 14, 14)
                                                .addComponent(jlblBossAdd)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(jcmbBossAdd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(jbtnBossAdd)
                                                .addGap(18, 18, 18)
                                                .addComponent(jlblNoTrafficScheme)
                                                .addGap(0, 0, Short.MAX_VALUE))
                                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // The table takes the extra height, with a preferred height of 244; the help panel keeps
        // its preferred size.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlblBossAdd)
                                        .addComponent(jcmbBossAdd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jbtnBossAdd)
                                        .addComponent(jlblNoTrafficScheme))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 244, Short.MAX_VALUE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );
    }// </editor-fold>

    /**
     * Ignored while the table is refreshing, so the combo's contents cannot change underneath the
     * click. The selected TagItem's tag is cast to Integer and sent as the key of the extension to
     * add, on a later event-queue pass.
     */
    private void jbtnBossAddActionPerformed(ActionEvent evt) {
        if (!isTableRefreshing && controller != null) {
            TagItem selectedItem = (TagItem) jcmbBossAdd.getSelectedItem();
            if (selectedItem != null) {
                SwingUtilities.invokeLater(() -> controller.addBossRequest((Integer) selectedItem.getTag()));
            }
        }
    }

    /**
     * Each link label opens another panel through the main panel's controller.
     */
    private void jlblHelp1bMouseClicked(MouseEvent evt) {
        LibraPC.mainPanel.getController().extGroupsShowRequest();
    }

    private void jlblHelp2bMouseClicked(MouseEvent evt) {
        LibraPC.mainPanel.getController().trafficClassesShowRequest();
    }

    /**
     * Help step 3 points to the same traffic classes panel as step 2.
     */
    private void jlblHelp3bMouseClicked(MouseEvent evt) {
        LibraPC.mainPanel.getController().trafficClassesShowRequest();
    }

    private void jlblHelp4bMouseClicked(MouseEvent evt) {
        LibraPC.mainPanel.getController().extensionsPrivilegesShowRequest();
    }

    private void jlblHelp5bMouseClicked(MouseEvent evt) {
        LibraPC.mainPanel.getController().gwwGroupsShowRequest();
    }

    private void jlblHelp6bMouseClicked(MouseEvent evt) {
        LibraPC.mainPanel.getController().callingSchemesShowRequest();
    }

    private void jlblHelp7bMouseClicked(MouseEvent evt) {
        LibraPC.mainPanel.getController().acdTableShowRequest();
    }

    /**
     * Does nothing; this panel holds nothing that needs releasing.
     */
    public void disposeView() {
    }

    /**
     * Only asks the controller to refresh; the data comes back through updateTrafficSchemes and
     * updateView.
     */
    public void updateView() {
        if (controller != null) {
            controller.updateViewRequest();
        }
    }

    public void localeChanged() {
        updateLocale();
    }

    /**
     * Applies the level1_User1 or level2_User2 rules defined in the constructor.
     */
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    /**
     * Commits any open cell edit, which can fire the model listener and send a scheme change to
     * the controller. The result is always TRUE.
     */
    @Override
    public Boolean stopTableEditing() {
        if (jtblAssigns.getCellEditor() != null) {
            jtblAssigns.getCellEditor().stopCellEditing();
        }
        return Boolean.TRUE;
    }

    @Override
    public void updateTrafficSchemes(List<String> trafficSchemes) {
        this.trafficSchemes = trafficSchemes;
    }

    @Override
    public void updateView(List<TagItem> dataNoTraffic, List<BossController.AssignData> dataYesTraffic, boolean noTrafficSchemas) {
        isTableRefreshing = true;

        jlblNoTrafficScheme.setVisible(noTrafficSchemas);
        // The add button is re-enabled only for users allowed to edit this panel, otherwise the
        // state set by the access rules stays. For them, it is enabled only if at least one scheme
        // exists and at least one candidate is available. For example, with schemes present but an
        // empty dataNoTraffic it stays disabled.
        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.Boss)) {
            jbtnBossAdd.setEnabled(!noTrafficSchemas && !dataNoTraffic.isEmpty());
        }

        // From here on, model row i is dataYesTraffic.get(i). The delete editor and the model
        // listener depend on this alignment, so the rows below are added in the same order.
        this.dataYesTraffic = dataYesTraffic;

        jcmbBossAdd.removeAllItems();
        dataNoTraffic.forEach((item) -> jcmbBossAdd.addItem(item));

        SimpleTableModel model = (SimpleTableModel) jtblAssigns.getModel();
        model.removeAllRows();
        // Each row holds the boss number, the scheme index shown through trafficSchemes, and the
        // translated delete label for the button cell.
        dataYesTraffic.forEach((item) -> model.addRow(new Object[]{item.number, item.trafficSchemeIdx, I18UIManager.getString("delete_str", "Usuń")}));

        // Cleared only after the refill, so later user edits reach the controller again.
        isTableRefreshing = false;
    }

    // Variables declaration - do not modify
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JButton jbtnBossAdd;
    /**
     * Holds the candidates from updateView's dataNoTraffic; each item's tag is the key passed to
     * addBossRequest.
     */
    private JComboBox<TagItem> jcmbBossAdd;
    private JLabel jlblBossAdd;
    private JLabel jlblHelp1a;
    private JLabel jlblHelp1b;
    private JLabel jlblHelp1c;
    private JLabel jlblHelp2a;
    private JLabel jlblHelp2b;
    private JLabel jlblHelp2c;
    private JLabel jlblHelp3a;
    private JLabel jlblHelp3b;
    private JLabel jlblHelp3c;
    private JLabel jlblHelp4a;
    private JLabel jlblHelp4b;
    private JLabel jlblHelp4c;
    private JLabel jlblHelp5a;
    private JLabel jlblHelp5b;
    private JLabel jlblHelp5c;
    private JLabel jlblHelp6a;
    private JLabel jlblHelp6b;
    private JLabel jlblHelp6c;
    private JLabel jlblHelp7a;
    private JLabel jlblHelp7b;
    private JLabel jlblHelp7c;
    private JLabel jlblHelp8a;
    private JLabel jlblNoTrafficScheme;
    /**
     * Its SimpleTableModel is kept in step with dataYesTraffic by updateView, and its row indices
     * are used to look up records in that list.
     */
    private JXTable jtblAssigns;
    // End of variables declaration
}
