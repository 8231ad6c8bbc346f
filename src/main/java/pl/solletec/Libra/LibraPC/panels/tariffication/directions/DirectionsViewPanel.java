/*
 * Manages tariff directions: a table of named directions on the left and the prefix list of the
 * selected direction on the right, with fields to add a direction or a prefix. The panel is the
 * view paired with DirectionsController. User actions become change requests on the controller,
 * and the controller answers through updateView and updatePrefixes, which replace the panel's data
 * and refresh the table and the list. Table rows serve directly as indexes into that data, which
 * holds because sorting is turned off. A UserLevelController decides whether editing is allowed,
 * and the add and remove controls check it again each time they are enabled.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.directions;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18AbstractTableModel;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;

/**
 * Tariff directions panel: the directions (prefix tables) and the prefixes of the selected one.
 */
public class DirectionsViewPanel extends JPanel implements IPTab, DirectionsController.IDirectionsView {

    /**
     * Localized at construction; updateLocale reloads these strings, using the current text as the
     * fallback.
     */
    private String ENTER_DIRECTION_NAME = I18UIManager.getString("ENTER_DIRECTION_NAME", "Wpisz nazwę kierunku...");
    private String DELETE_CONFIRM = I18UIManager.getString("DELETE_CONFIRM", "Czy na pewno usunąć?");
    private String NAME_EXISTS = I18UIManager.getString("NAME_EXISTS", "Kierunek o tej nazwie już istnieje!");
    private String PREFIX_EXISTS = I18UIManager.getString("PREFIX_EXISTS", "Taki prefiks już istnieje w tym kierunku!");

    private final DirectionsController controller;
    private final UserLevelController ulc;
    /**
     * Replaced as a whole by updateView. The table model and showPrefixes read it directly, so
     * table row i is element i.
     */
    private ArrayList<DirectionsController.DirectionData> data = new ArrayList<DirectionsController.DirectionData>();

    /**
     * Columns of the directions table; ordinal() is the column index.
     */
    public enum ColumnHeader {
        LP("Lp."),
        NAME("Nazwa kierunku"),
        PREFIXES("Liczba prefiksów"),
        REMOVE("Usuń");

        /**
         * Current header text; it starts as the built-in label and is replaced by updateLocale.
         */
        private String columnName;

        ColumnHeader(String columnName) {
            this.columnName = columnName;
        }

        private String getColumnHeader() {
            return columnName;
        }

        private void setColumnHeader(String columnName) {
            this.columnName = columnName;
        }

        /**
         * No bounds check: an index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
         */
        private static ColumnHeader convert(int columnIndex) {
            return values()[columnIndex];
        }

        /**
         * Looks up each header by its constant name, such as NAME, falling back to the text it
         * holds now.
         */
        private static void updateLocale() {
            for (ColumnHeader header : values()) {
                String value = I18UIManager.getString(header.toString(), header.columnName);
                header.setColumnHeader(value);
            }
        }

        /**
         * Each call adds one more listener. The panel's own updateLocale only copies whatever text
         * ColumnHeader holds at that moment into the table header.
         */
        public static void registerI18UIManagerListener() {
            I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {
                @Override
                public void localeChanged(I18UIManager.LocaleEvent evt) {
                    ColumnHeader.updateLocale();
                }
            });
        }
    }

    /**
     * The direction name is editable; the remove button only for users allowed to edit.
     */
    private class DirectionsTableModel extends I18AbstractTableModel {

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public int getColumnCount() {
            return ColumnHeader.values().length;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Any exception, such as a row index outside data, yields null instead of propagating.
            try {
                switch (ColumnHeader.convert(columnIndex)) {
                    case LP:
                        return String.valueOf(rowIndex + 1);
                    case NAME:
                        return data.get(rowIndex).name;
                    case PREFIXES:
                        return String.valueOf(data.get(rowIndex).prefixes.size());
                    case REMOVE:
                        // The remove cell's value is the column's own header text.
                        return ColumnHeader.REMOVE.getColumnHeader();
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // Only the name column is ever written; other columns are ignored.
            if (ColumnHeader.convert(columnIndex) == ColumnHeader.NAME && controller != null) {
                String name = aValue.toString().trim();
                // A blank or unchanged name sends no request.
                if (name.isEmpty() || name.equals(data.get(rowIndex).name)) {
                    return;
                }
                // The controller refreshes the view in both cases, so a refused name is shown
                // again as it was.
                if (!controller.changeNameRequest(rowIndex, name)) {
                    // Drops the edit in progress so that the refused text is not left in the cell.
                    jtblDirections.removeEditor();
                    InternalDialog.showError(NAME_EXISTS);
                }
            }
        }

        @Override
        public String getColumnName(int column) {
            return ColumnHeader.convert(column).getColumnHeader();
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            ColumnHeader c = ColumnHeader.convert(columnIndex);
            if (c == ColumnHeader.NAME || c == ColumnHeader.REMOVE) {
                // ulc is still null while initComponents installs this model, and the cell counts
                // as editable in that window.
                return ulc == null || ulc.isPanelEditable(UserLevelController.RestrictedPanel.Directions);
            }
            return false;
        }
    }

    public DirectionsViewPanel() {
        initComponents();

        // Created after initComponents because both overrides disable components built there.
        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                jtxfAdd.setEnabled(false);
                jbtnAdd.setEnabled(false);
                jtxfPrefix.setEnabled(false);
                jbtnPrefixAdd.setEnabled(false);
                jbtnPrefixRemove.setEnabled(false);
            }

            @Override
            protected void level2_User2() {
                // At this level the panel is locked like level 1 only when the Directions panel is
                // not editable.
                if (!isPanelEditable(UserLevelController.RestrictedPanel.Directions)) {
                    level1_User1();
                }
            }
        };

        // These need the model and columns from initComponents; updateLocale also sets the header
        // texts and the fixed column widths.
        initTable();
        initAddFields();
        updateLocale();

        // Created last, so controller is null during setup; the table model and the handlers check
        // for that.
        controller = new DirectionsController(this);
    }

    private boolean isEditable() {
        return ulc.isPanelEditable(UserLevelController.RestrictedPanel.Directions);
    }

    private void initTable() {
        // Single selection keeps exactly one direction as the source of the prefix list.
        jtblDirections.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Font f = jtblDirections.getFont();
        jtblDirections.getTableHeader().setFont(new Font(f.getName(), Font.BOLD, 12));
        jtblDirections.setFont(new Font(f.getName(), f.getStyle(), 12));
        jtblDirections.setRowHeight(25);
        jtblDirections.setHighlighters(HighlighterFactory.createSimpleStriping());
        // Sorting is off so view rows equal model rows, because getSelectedRow() is used both as
        // an index into data and in controller requests.
        jtblDirections.setSortable(false);

        jtblDirections.getColumnModel().getColumn(ColumnHeader.REMOVE.ordinal()).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"));
        jtblDirections.getColumnModel().getColumn(ColumnHeader.REMOVE.ordinal()).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/remove.png") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Uses the selected row and checks it against the current row count before asking
                // for confirmation.
                int row = jtblDirections.getSelectedRow();
                if (row >= 0 && row < jtblDirections.getRowCount() && controller != null) {
                    // Nothing is removed unless the user answers Yes.
                    if (JOptionPane.showInternalConfirmDialog(getRootPane().getContentPane(), DELETE_CONFIRM,
                            LibraPC.getController().updatePbxTypeString("LibraWeb"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                        controller.removeDirectionRequest(row);
                    }
                }
            }
        });

        jtblDirections.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Adjusting events are skipped so the prefix list is rebuilt once per selection
                // change.
                if (!e.getValueIsAdjusting()) {
                    showPrefixes();
                }
            }
        });

        jlstPrefixes.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Remove is enabled only when editing is allowed and at least one prefix is
                // selected.
                jbtnPrefixRemove.setEnabled(isEditable() && jlstPrefixes.getSelectedIndices().length > 0);
            }
        });
    }

    private void initAddFields() {
        jtxfAdd.getDocument().addDocumentListener(new DocumentListener() {
            // Enables Add only for a trimmed name that is not empty, is not the hint text and
            // exactly matches no existing direction. For example, with a direction Mobile, typing
            // Mobile followed by a space trims to Mobile and keeps Add disabled.
            private void changed() {
                String name = jtxfAdd.getText().trim();
                boolean enable = name.length() > 0 && !name.equals(ENTER_DIRECTION_NAME);
                if (enable) {
                    for (DirectionsController.DirectionData d : data) {
                        if (d.name.equals(name)) {
                            enable = false;
                            break;
                        }
                    }
                }
                jbtnAdd.setEnabled(enable && isEditable());
            }

            public void insertUpdate(DocumentEvent e) {
                changed();
            }

            public void removeUpdate(DocumentEvent e) {
                changed();
            }

            public void changedUpdate(DocumentEvent e) {
                changed();
            }
        });
        jtxfPrefix.getDocument().addDocumentListener(new DocumentListener() {
            private void changed() {
                // Adding a prefix needs editing rights, some text and a selected direction.
                jbtnPrefixAdd.setEnabled(isEditable() && jtxfPrefix.getText().length() > 0 && jtblDirections.getSelectedRow() >= 0);
            }

            public void insertUpdate(DocumentEvent e) {
                changed();
            }

            public void removeUpdate(DocumentEvent e) {
                changed();
            }

            public void changedUpdate(DocumentEvent e) {
                changed();
            }
        });
    }

    private void updateLocale() {
        // Checked before the strings are reloaded, because afterwards the old hint would no longer
        // match.
        boolean hint = jtxfAdd.getText().equals(ENTER_DIRECTION_NAME);
        ENTER_DIRECTION_NAME = I18UIManager.getString("ENTER_DIRECTION_NAME", ENTER_DIRECTION_NAME);
        DELETE_CONFIRM = I18UIManager.getString("DELETE_CONFIRM", DELETE_CONFIRM);
        NAME_EXISTS = I18UIManager.getString("NAME_EXISTS", NAME_EXISTS);
        PREFIX_EXISTS = I18UIManager.getString("PREFIX_EXISTS", PREFIX_EXISTS);
        if (hint) {
            jtxfAdd.setText(ENTER_DIRECTION_NAME);
        }
        for (ColumnHeader h : ColumnHeader.values()) {
            getModelColumn(h).setHeaderValue(h.getColumnHeader());
        }
        // The number column and the remove column get fixed widths of 40 and 90.
        getModelColumn(ColumnHeader.LP).setMinWidth(40);
        getModelColumn(ColumnHeader.LP).setMaxWidth(40);
        getModelColumn(ColumnHeader.REMOVE).setMinWidth(90);
        getModelColumn(ColumnHeader.REMOVE).setMaxWidth(90);
        jtblDirections.getTableHeader().repaint();

        jbtnAdd.setText(I18UIManager.getString("jbtnAdd.text", "Dodaj"));
        jbtnPrefixAdd.setText(I18UIManager.getString("jbtnPrefixAdd.text", "Dodaj prefiks"));
        jbtnPrefixRemove.setText(I18UIManager.getString("jbtnPrefixRemove.text", "Usuń zaznaczone"));
        jlblPrefixes.setText(I18UIManager.getString("jlblPrefixes.text", "Prefiksy kierunku:"));
        jtblDirections.setLocale(Locale.getDefault());
    }

    private TableColumn getModelColumn(ColumnHeader h) {
        // getColumns(true) also returns hidden columns, so a column hidden through the column
        // control is still found; the result is null if no column maps to h.
        for (TableColumn c : jtblDirections.getColumns(true)) {
            if (c.getModelIndex() == h.ordinal()) {
                return c;
            }
        }
        return null;
    }

    /**
     * Shows the prefixes of the direction selected in the table.
     */
    private void showPrefixes() {
        // A fresh model each time, left empty when no valid row is selected.
        DefaultListModel<String> listModel = new DefaultListModel<String>();
        int row = jtblDirections.getSelectedRow();
        if (row >= 0 && row < data.size()) {
            for (String prefix : data.get(row).prefixes) {
                listModel.addElement(prefix);
            }
        }
        jlstPrefixes.setModel(listModel);
        // The new list has no selection, so remove starts disabled.
        jbtnPrefixRemove.setEnabled(false);
        jbtnPrefixAdd.setEnabled(isEditable() && jtxfPrefix.getText().length() > 0 && row >= 0);
    }

    @Override
    public void updateView(ArrayList<DirectionsController.DirectionData> data, int removedRowIdx) {
        // Read before the new data is installed and the table is told its data changed.
        int row = jtblDirections.getSelectedRow();
        this.data = data;
        ((DirectionsTableModel) jtblDirections.getModel()).fireTableDataChanged();
        // Moves the selection to follow a removal at or above it: with row 3 selected and row 1
        // removed it becomes 2, and removing the selected row 3 itself also gives 2.
        if (removedRowIdx >= 0 && row >= removedRowIdx) {
            row--;
        }
        // With no selection, the first row is picked if there is one; e.g. removing row 0 while it
        // was selected gives -1, then 0.
        if (row < 0 && data.size() > 0) {
            row = 0;
        }
        // Clamped to the last row; with empty data this gives -1 and nothing is selected.
        if (row >= data.size()) {
            row = data.size() - 1;
        }
        if (row >= 0) {
            jtblDirections.setRowSelectionInterval(row, row);
        }
        showPrefixes();
    }

    @Override
    public void updatePrefixes(int idx, ArrayList<String> prefixes) {
        if (idx >= 0 && idx < data.size()) {
            // Replaces only this direction's list and refreshes its row so that the prefix count
            // column updates.
            data.get(idx).prefixes = prefixes;
            ((DirectionsTableModel) jtblDirections.getModel()).fireTableRowsUpdated(idx, idx);
            // Selecting the row also fires the selection listener; the call below still rebuilds
            // the list when the row was already selected.
            if (jtblDirections.getSelectedRow() != idx) {
                jtblDirections.setRowSelectionInterval(idx, idx);
            }
            showPrefixes();
        }
    }

    /**
     * Commits a name being typed in the table so it reaches setValueAt before other requests
     * change the data.
     */
    public void stopTableEditing() {
        if (jtblDirections.getCellEditor() != null) {
            jtblDirections.getCellEditor().stopCellEditing();
        }
    }

    @Override
    public void disposeView() {
    }

    @Override
    public void updateView() {
        // Passes the refresh to the controller; does nothing before the controller exists.
        if (controller != null) {
            controller.updateViewRequest();
        }
    }

    @Override
    public void localeChanged() {
        updateLocale();
        // Runs after the texts are reloaded so the refresh uses the new ones.
        controller.updateViewRequest();
    }

    @Override
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    private void initComponents() {

        jpnlTop = new JPanel();
        jtxfAdd = new JTextField();
        jbtnAdd = new JButton();
        jsplCenter = new JSplitPane();
        jscpDirections = new JScrollPane();
        jtblDirections = new JXTable();
        jpnlPrefixes = new JPanel();
        jlblPrefixes = new JLabel();
        jscpPrefixes = new JScrollPane();
        jlstPrefixes = new JList<String>();
        jtxfPrefix = new JTextField();
        jbtnPrefixAdd = new JButton();
        jbtnPrefixRemove = new JButton();

        setLayout(new BorderLayout());

        jpnlTop.setBorder(BorderFactory.createEmptyBorder(12, 7, 12, 7));
        jpnlTop.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

        jtxfAdd.setColumns(20);
        jtxfAdd.setDocument(new PDocument(31));
        // Starts by showing the hint text in the shadow colour; the focus handlers below swap it
        // out and back.
        jtxfAdd.setForeground(SystemColor.controlShadow);
        jtxfAdd.setText(ENTER_DIRECTION_NAME);
        jtxfAdd.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jtxfAddFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                jtxfAddFocusLost(evt);
            }
        });
        jtxfAdd.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                // Enter clicks Add only when Add is enabled, so the same name checks apply.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER && jbtnAdd.isEnabled()) {
                    jbtnAdd.doClick();
                }
            }
        });
        jpnlTop.add(jtxfAdd);

        jbtnAdd.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png"))); // NOI18N
        jbtnAdd.setText("Dodaj");
        jbtnAdd.setEnabled(false);
        jbtnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnAddActionPerformed(evt);
            }
        });
        jpnlTop.add(jbtnAdd);

        add(jpnlTop, BorderLayout.NORTH);

        jsplCenter.setBorder(BorderFactory.createEmptyBorder(0, 12, 12, 12));
        jsplCenter.setResizeWeight(0.6);

        jtblDirections.setModel(new DirectionsTableModel());
        jtblDirections.setColumnControlVisible(true);
        jtblDirections.setRowHeight(25);
        jtblDirections.getTableHeader().setReorderingAllowed(false);
        jscpDirections.setViewportView(jtblDirections);
        jsplCenter.setLeftComponent(jscpDirections);

        jlblPrefixes.setText("Prefiksy kierunku:");

        jlstPrefixes.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jscpPrefixes.setViewportView(jlstPrefixes);

        jtxfPrefix.setColumns(12);
        // Prefix: digits only, up to 16 of them.
        jtxfPrefix.setDocument(new PDocument("^([0-9]){1,16}$"));
        jtxfPrefix.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                // As with the direction field, Enter only works when the button is enabled.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER && jbtnPrefixAdd.isEnabled()) {
                    jbtnPrefixAdd.doClick();
                }
            }
        });

        jbtnPrefixAdd.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png"))); // NOI18N
        jbtnPrefixAdd.setText("Dodaj prefiks");
        jbtnPrefixAdd.setEnabled(false);
        jbtnPrefixAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnPrefixAddActionPerformed(evt);
            }
        });

        jbtnPrefixRemove.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"))); // NOI18N
        jbtnPrefixRemove.setText("Usuń zaznaczone");
        jbtnPrefixRemove.setEnabled(false);
        jbtnPrefixRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnPrefixRemoveActionPerformed(evt);
            }
        });

        GroupLayout jpnlPrefixesLayout = new GroupLayout(jpnlPrefixes);
        jpnlPrefixes.setLayout(jpnlPrefixesLayout);
        jpnlPrefixesLayout.setHorizontalGroup(
            jpnlPrefixesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlPrefixesLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlPrefixesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jlblPrefixes)
                    .addComponent(jscpPrefixes, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addGroup(jpnlPrefixesLayout.createSequentialGroup()
                        .addComponent(jtxfPrefix, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jbtnPrefixAdd))
                    .addComponent(jbtnPrefixRemove))
                .addContainerGap())
        );
        jpnlPrefixesLayout.setVerticalGroup(
            jpnlPrefixesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlPrefixesLayout.createSequentialGroup()
                .addComponent(jlblPrefixes)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlPrefixesLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jtxfPrefix, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jbtnPrefixAdd))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jscpPrefixes, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnPrefixRemove)
                .addContainerGap())
        );
        jsplCenter.setRightComponent(jpnlPrefixes);

        add(jsplCenter, BorderLayout.CENTER);
    }

    private void jtxfAddFocusGained(FocusEvent evt) {
        // Clears the hint on focus but keeps any text the user typed.
        if (jtxfAdd.getText().equals(ENTER_DIRECTION_NAME)) {
            jtxfAdd.setText("");
        }
        jtxfAdd.setForeground(SystemColor.controlText);
    }

    private void jtxfAddFocusLost(FocusEvent evt) {
        // On a temporary focus loss, such as switching windows, an empty field stays empty; on a
        // permanent loss, blank text brings the hint back.
        if (!evt.isTemporary() && jtxfAdd.getText().trim().equals("")) {
            jtxfAdd.setText(ENTER_DIRECTION_NAME);
            jtxfAdd.setForeground(SystemColor.controlShadow);
        }
    }

    private void jbtnAddActionPerformed(ActionEvent evt) {
        if (controller != null) {
            // Commits any table edit first so a pending rename is not lost when the data is
            // replaced.
            stopTableEditing();
            controller.addDirectionRequest(jtxfAdd.getText().trim());
            // Selects the table's last row after the request.
            int last = jtblDirections.getRowCount() - 1;
            if (last >= 0) {
                jtblDirections.setRowSelectionInterval(last, last);
            }
        }
        // Clearing the field runs the document listener, which disables Add again.
        jtxfAdd.setText("");
        jtxfAdd.requestFocusInWindow();
    }

    private void jbtnPrefixAddActionPerformed(ActionEvent evt) {
        int row = jtblDirections.getSelectedRow();
        String prefix = jtxfPrefix.getText().trim();
        if (controller == null || row < 0 || prefix.isEmpty()) {
            return;
        }
        // A prefix already in the selected direction is refused here without a request, and the
        // field keeps its text.
        if (data.get(row).prefixes.contains(prefix)) {
            InternalDialog.showError(PREFIX_EXISTS);
            return;
        }
        controller.addPrefixRequest(row, prefix);
        // Cleared only after a request has been sent.
        jtxfPrefix.setText("");
    }

    private void jbtnPrefixRemoveActionPerformed(ActionEvent evt) {
        int row = jtblDirections.getSelectedRow();
        if (controller != null && row >= 0 && jlstPrefixes.getSelectedIndices().length > 0) {
            // Sends the selected prefix strings themselves, not their indexes.
            controller.removePrefixesRequest(row, jlstPrefixes.getSelectedValuesList().toArray());
        }
    }

    private JButton jbtnAdd;
    private JButton jbtnPrefixAdd;
    private JButton jbtnPrefixRemove;
    private JLabel jlblPrefixes;
    private JList<String> jlstPrefixes;
    private JPanel jpnlPrefixes;
    private JPanel jpnlTop;
    private JScrollPane jscpDirections;
    private JScrollPane jscpPrefixes;
    private JSplitPane jsplCenter;
    private JXTable jtblDirections;
    private JTextField jtxfAdd;
    private JTextField jtxfPrefix;
}
