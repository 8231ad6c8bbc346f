/*
 * Shows the list of GWW groups in a table with edit, remove and duplicate button columns, plus a
 * form for adding a new group by number and description. Data flows one way: actions ask
 * GwwGroupsController to change or reload, and the controller hands a GwwGroupsData snapshot back
 * through updateView(data), which rebuilds every row and keeps it in the data field. Button
 * editors, the add action and the row-height calculation all index data.list by model row, so the
 * table model and that list must stay in the same order. A UserLevelController subclass narrows
 * what can be edited, and column widths are persisted by a TableColumnsWidthSaver.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.gww;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.subscribers.gww.group.GwwGroupViewPanel;
import pl.solletec.Libra.LibraPC.swing.SimpleDocumentAdapter;
import pl.solletec.Libra.LibraPC.swing.table.AutoEllipsisToolTipLabelRenderer;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.MultiLineLabelCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.SimpleTableModel;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;

public class GwwGroupsViewPanel extends JPanel implements GwwGroupsController.IGwwGroupsView {
    /**
     * Created in the field initializer, so it exists before the constructor body runs
     * initComponents and before the first updateViewRequest.
     */
    GwwGroupsController controller = new GwwGroupsController(this);
    private final UserLevelController ulc;
    /**
     * Last snapshot received from the controller; null until the first updateView(data), and read
     * by the button editors, the add action and the column listener through this outer field.
     */
    GwwGroupsController.GwwGroupsData data = null;

    /**
     * Default header texts; updateLocale overwrites every entry in place and pushes them onto the
     * table header.
     */
    private String[] headers = {"Lp.", "Numer wybierczy", "Opis", "Skład", "Edytuj", "Usuń", "Duplikuj"};
    private final TableColumnsWidthSaver saver;

    /**
     * Rebuilds the whole table from the snapshot: one row per group, with a 1-based position,
     * number, description, the member numbers joined by ", ", and localized texts for the three
     * button columns.
     */
    @Override
    public void updateView(GwwGroupsController.GwwGroupsData data) {
        // Width saving is off while rows are replaced and packAll resizes columns, so only the
        // widths loaded at the end are kept, not the temporary packed ones.
        saver.setSaveEnabled(false);

        this.data = data;

        SimpleTableModel tableModel = (SimpleTableModel) jtblRngGrp.getModel();

        tableModel.removeAllRows();

        for (int i = 0; i < data.list.size(); i++) {
            GwwGroupsController.GwwGroupsData.GwwGroupData group = data.list.get(i);

            StringBuilder sb = new StringBuilder();

            // Empty member numbers are skipped, so members "101", "", "102" give "101, 102, "
            // before the trailing separator is trimmed to "101, 102".
            for (int j = 0; j < group.subscribers.length; j++) {
                String number = group.subscribers[j].number;

                if (!number.isEmpty()) {
                    sb.append(number);
                    sb.append(", ");
                }
            }
            // remove last ','
            if (sb.length() >= 2)
                sb.replace(sb.length() - 2, sb.length(), "");

            // The position text is the current row count plus one, so rows number 1, 2, 3 in list
            // order; the sorter's column 0 comparator parses it back as an integer.
            tableModel.addRow(new String[]{String.valueOf(tableModel.getRowCount() + 1), group.number.toString(), group.description,
                    sb.toString(), I18UIManager.getString("gww.edit", "Edytuj"),
                    I18UIManager.getString("gww.remove", "Usuń"),
                    I18UIManager.getString("gww.copy", "Duplikuj")});
        }
        jtblRngGrp.packAll();

        if (jtblRngGrp.getRowCount() > 0)
            jtblRngGrp.setRowSelectionInterval(0, 0);

        // Row heights depend on the member texts and the current column width, so they are
        // recomputed after packAll has set the widths.
        recalculateRowsHeight(data);

        // Adding is allowed only while controller.isGWWCountLT64() holds, the same check the
        // duplicate button makes.
        setAddingControlsEnabled(controller.isGWWCountLT64());

        saver.loadColsWidth();
        saver.setSaveEnabled(true);
    }

    /**
     * Creates new form GwwGroupsViewPanel
     */
    public GwwGroupsViewPanel() {
        initComponents();

        // Restricts the panel by user level: the most limited level disables both input fields and
        // leaves only column 4 (edit) editable, so the remove and duplicate buttons in columns 5
        // and 6 cannot be pressed.
        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                jtxfNumber.setEnabled(false);
                jtxfName.setEnabled(false);

                SimpleTableModel stm = (SimpleTableModel) jtblRngGrp.getModel();
                stm.setEditableCols(new Integer[]{4});
            }

            @Override
            protected void level2_User2() {
                // This level gets the same restrictions as level1_User1 only when the GwwGroups
                // panel is not marked editable for it.
                if (!isPanelEditable(UserLevelController.RestrictedPanel.GwwGroups))
                    level1_User1();
            }
        };

        jtblRngGrp.getTableHeader().setFont(jtblRngGrp.getTableHeader().getFont().deriveFont(Font.BOLD));
        jtblRngGrp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jtblRngGrp.setHighlighters(HighlighterFactory.createSimpleStriping());

        MultiLineLabelCellRenderer renderer = new MultiLineLabelCellRenderer();
        renderer.setBorder(new EmptyBorder(1, 1, 1, 1));

        jtblRngGrp.getColumnModel().getColumn(0).setPreferredWidth(30);
        jtblRngGrp.getColumnModel().getColumn(0).setWidth(30);
        jtblRngGrp.getColumnModel().getColumn(0).setMaxWidth(40);
        // Created after column 0's width limits are set; the saver is keyed by this class's
        // canonical name and the table name, so saved widths are shared by every instance of this
        // panel.
        saver = new TableColumnsWidthSaver(jtblRngGrp, getClass().getCanonicalName(), "jtblRngGrp");
        jtblRngGrp.getColumnModel().getColumn(1).setCellRenderer(new AutoEllipsisToolTipLabelRenderer());
        jtblRngGrp.getColumnModel().getColumn(3).setCellRenderer(renderer);
        jtblRngGrp.getColumnModel().getColumn(4)
                .setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/edit.png"));
        jtblRngGrp.getColumnModel().getColumn(4)
                .setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/edit.png") {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The editing row is a view index and is converted to a model index,
                        // because sorting can reorder rows while data.list keeps model order.
                        int row = jtblRngGrp.convertRowIndexToModel(jtblRngGrp.getEditingRow());
                        jtblRngGrp.getEditingColumn();

                        LibraPC.mainPanel.ptbpMain.addTab(I18UIManager.getString("gwwedit", "Edycja GWW:") + " " + data.list.get(row).description,
                                GwwGroupViewPanel.class.getCanonicalName(), true, new Object[]{Integer.valueOf(row)});
                    }
                });
        jtblRngGrp.getColumnModel().getColumn(5)
                .setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"));
        jtblRngGrp.getColumnModel().getColumn(5)
                .setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/remove.png") {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        int row = jtblRngGrp.getSelectedRow();

                        if (row >= 0 && row < jtblRngGrp.getRowCount()) {
                            // Everything below works on the model index, because data.list and the
                            // table model share model order.
                            int modelRow = jtblRngGrp.convertRowIndexToModel(row);
                            SimpleTableModel stm = (SimpleTableModel) jtblRngGrp.getModel();

                            // The description is read before the list entry is removed, because it
                            // is needed for the edit tab title.
                            String gwwName = data.list.get(modelRow).description;
                            String gWWUsed = controller.isGWWUsed(modelRow);

                            if (gWWUsed.isEmpty()) {
                                LibraPC.mainPanel.ptbpMain
                                        .closeTab(I18UIManager.getString("gwwedit", "Edycja GWW:") + " " + gwwName);

                                // The entry is dropped from the local list and the model at the
                                // same index, keeping both aligned until the controller's refresh
                                // replaces them.
                                data.list.remove(modelRow);
                                stm.removeRow(modelRow);

                                jtblRngGrp.clearSelection();

                                controller.removeGWWRequest(modelRow);
                                controller.updateViewRequest();
                            } else {
                                /*
                                 * The list of places where the GWW is used can be very long, so it is cut after
                                 * about 500 characters to keep the message readable.
                                 */
                                int indexOf = gWWUsed.indexOf('\n', 500);
                                // indexOf finds the first line break at or after position 500, so
                                // the text is cut on a whole line; when no line break follows that
                                // point, -1 is returned and the full list is shown.
                                if (indexOf > 0) {
                                    gWWUsed = gWWUsed.substring(0, indexOf);

                                    gWWUsed = gWWUsed + "\n- (...)\n";
                                }

                                InternalDialog.showWarning(I18UIManager.getString("GWW", "GWW '") + gwwName
                                        + I18UIManager.getString("ISUSEDIN", "' jest używana w:") + "\n" + gWWUsed
                                        + I18UIManager.getString("CANTREMOVEGWW", "\nNie można usunąć GWW."));
                            }
                        }
                    }
                });
        jtblRngGrp.getColumnModel().getColumn(6)
                .setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/duplicate.png"));
        jtblRngGrp.getColumnModel().getColumn(6)
                .setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/duplicate.png") {
                    // Asks the controller to copy the selected group, then refreshes; when the
                    // count check fails, nothing is copied and an error is shown instead.
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if (controller.isGWWCountLT64()) {
                            int row = jtblRngGrp.convertRowIndexToModel(jtblRngGrp.getSelectedRow());

                            controller.duplicateEntry(row);
                            // return focus to the table
                            jtblRngGrp.transferFocusBackward();

                            updateView();
                        } else {
                            InternalDialog.showError(I18UIManager.getString("tooMAnyGroups", "Mogą istnieć maksymalnie 64 grupy GWW."));
                        }
                    }
                });

        // The members column wraps to its width, so adding, removing, moving or resizing any
        // column triggers a recalculation of row heights.
        jtblRngGrp.getColumnModel().addColumnModelListener(new TableColumnModelListener() {
            @Override
            public void columnRemoved(TableColumnModelEvent e) {
                recalculateRowsHeight(data);
            }

            @Override
            public void columnMoved(TableColumnModelEvent e) {
                recalculateRowsHeight(data);
            }

            @Override
            public void columnMarginChanged(ChangeEvent e) {
                recalculateRowsHeight(data);
            }

            @Override
            public void columnAdded(TableColumnModelEvent e) {
                recalculateRowsHeight(data);
            }

            @Override
            public void columnSelectionChanged(ListSelectionEvent e) {
            }
        });

        // Keeps the add button in step with the input fields: it is enabled only when both fields
        // hold non-blank text, and only while the panel is editable for the user's level.
        SimpleDocumentAdapter sda = new SimpleDocumentAdapter() {
            @Override
            public void executeAction(DocumentEvent e) {
                if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.GwwGroups))
                    jbtnAddRingGroup.setEnabled(checkAddingControls());
            }
        };

        jtxfNumber.getDocument().addDocumentListener(sda);
        jtxfName.getDocument().addDocumentListener(sda);

        // Sets the initial button state, since the document listener fires only on later edits.
        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.GwwGroups))
            jbtnAddRingGroup.setEnabled(checkAddingControls());

        TableRowSorter sorter = new TableRowSorter();
        sorter.setModel(jtblRngGrp.getModel());
        // Sorts the position column numerically; compared as strings, "10" would come before "2".
        sorter.setComparator(0, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Integer i1 = Integer.valueOf((String) o1);
                Integer i2 = Integer.valueOf((String) o2);

                return i1.compareTo(i2);
            }
        });
        jtblRngGrp.setRowSorter(sorter);

        // Headers and labels are localized before the first refresh request, so the rows are added
        // under translated headers.
        updateLocale();
        controller.updateViewRequest();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jtblRngGrp = new JXTable();
        jbtnAddRingGroup = new JButton();
        jtxfName = new JTextField();
        jlblNumber = new JLabel();
        jtxfNumber = new JTextField();
        jlblName = new JLabel();

        // Model columns 4, 5 and 6 start editable so their button editors can receive clicks; the
        // user-level restriction may later narrow this to column 4 only.
        jtblRngGrp.setModel(new SimpleTableModel(headers, new Integer[]{4, 5, 6}));
        jtblRngGrp.setColumnControlVisible(true);
        // A height of 25 matches the standard height in recalculateRowsHeight, below which no row
        // is shrunk.
        jtblRngGrp.setRowHeight(25);
        // Column order is fixed; recalculateRowsHeight still converts the members column index,
        // since the column control can hide columns.
        jtblRngGrp.getTableHeader().setReorderingAllowed(false);
        jtblRngGrp.setVisibleRowCount(16);
        jScrollPane1.setViewportView(jtblRngGrp);

        jbtnAddRingGroup
                .setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png"))); // NOI18N
        jbtnAddRingGroup.setText("Dodaj");
        jbtnAddRingGroup.setEnabled(false);
        jbtnAddRingGroup.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnAddRingGroupActionPerformed(evt);
            }
        });

        jtxfName.setColumns(20);
        // The pattern for the description matches up to 31 characters, none of them a percent
        // sign.
        jtxfName.setDocument(new PDocument("^([^\\%]){0,31}$"));
        jtxfName.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                jtxfNameKeyPressed(evt);
            }
        });

        jlblNumber.setText("Numer:");

        jtxfNumber.setColumns(8);
        // The pattern for the number matches 1 to 16 characters, each a digit, '#' or '*'.
        jtxfNumber.setDocument(new PDocument("^([0-9]|#|\\*){1,16}$"));
        jtxfNumber.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                jtxfNumberKeyPressed(evt);
            }
        });

        jlblName.setText("Opis:");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout
                .createSequentialGroup().addGap(14, 14, 14)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 698, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup().addComponent(jlblNumber)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jtxfNumber, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18).addComponent(jlblName).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jtxfName, GroupLayout.PREFERRED_SIZE, 193, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18).addComponent(jbtnAddRingGroup))).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup()
                .addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jlblNumber, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jtxfNumber, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jtxfName, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jbtnAddRingGroup).addComponent(jlblName, GroupLayout.PREFERRED_SIZE, 20,
                                GroupLayout.PREFERRED_SIZE))
                .addGap(12, 12, 12)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 59, Short.MAX_VALUE).addContainerGap()));
    }

    /**
     * Simulates how the multi-line renderer wraps each group's member list and sets each row's
     * height to fit, and also sets the members column's minimum width to the widest single number
     * with its separator.
     */
    private void recalculateRowsHeight(GwwGroupsController.GwwGroupsData data) {
        int stdRowHeight = 25;
        // The members column is model column 3; only a positive view index runs the calculation,
        // otherwise (including -1 when the column is hidden by the column control) all rows get
        // the standard height.
        int viewColIdx = jtblRngGrp.convertColumnIndexToView(3); // members column

        if (viewColIdx > 0) {
            int colWidth = jtblRngGrp.getColumn(viewColIdx).getWidth();
            MultiLineLabelCellRenderer renderer = (MultiLineLabelCellRenderer) jtblRngGrp.getColumn(viewColIdx)
                    .getCellRenderer();

            // The cast relies on the renderer set in the constructor, whose border is an
            // EmptyBorder of 1 on each side.
            EmptyBorder eBorder = (EmptyBorder) renderer.getBorder();

            int rendererBorderHoriz = eBorder.getBorderInsets().left + eBorder.getBorderInsets().right;

            int rendererBorderVert = eBorder.getBorderInsets().top + eBorder.getBorderInsets().bottom;

            int minWidth = 0;

            FontMetrics fm = jtblRngGrp.getFontMetrics(jtblRngGrp.getFont());

            // The index i walks data.list in model order; the height is applied to the converted
            // view row, so it follows the group after sorting.
            for (int i = 0; i < data.list.size(); i++) {
                int rowNum = 1;
                int numRowWidth = 0;

                int numbersNum = data.list.get(i).subscribers.length;

                for (int j = 0; j < numbersNum; j++) {
                    int truncWidth = 0;
                    String nr = data.list.get(i).subscribers[j].number;

                    if (!nr.isEmpty()) {
                        /*
                         * If it's not the last number, ", " follows it. The trailing space is dropped at a line
                         * wrap, so it is excluded from the row width calculation.
                         */
                        if (j < numbersNum - 1) {
                            // Only the last member skips the separator; an empty number at the
                            // last index is skipped entirely, so the last non-empty number then
                            // still carries ", ".
                            nr = nr + ", ";
                            truncWidth = fm.stringWidth(" ");
                        }
                        int numWidth = fm.stringWidth(nr);

                        Rectangle cellRectWithSpacing = jtblRngGrp.getCellRect(i, viewColIdx, true); // cell with spacing
                        Rectangle cellRectWithoutSpacing = jtblRngGrp.getCellRect(i, viewColIdx, false);

                        // The width difference between the cell rectangles with and without
                        // spacing is the intercell gap added to the minimum width.
                        int cellSpacing = cellRectWithSpacing.width - cellRectWithoutSpacing.width;

                        if (minWidth < numWidth + rendererBorderVert + cellSpacing)
                            minWidth = numWidth + rendererBorderVert + cellSpacing;

                        if (numRowWidth + numWidth - truncWidth >= colWidth - rendererBorderHoriz) {
                            rowNum++;
                            numRowWidth = numWidth;
                        } else
                            numRowWidth += numWidth;
                    }
                }

                // Height is font height times wrapped lines plus the vertical border, e.g. 16 * 2
                // + 2 = 34; shorter results are raised to 25.
                int calcRowHeight = fm.getHeight() * rowNum + rendererBorderVert;

                if (calcRowHeight < stdRowHeight)
                    calcRowHeight = stdRowHeight;

                jtblRngGrp.setRowHeight(jtblRngGrp.convertRowIndexToView(i), calcRowHeight);
            }

            jtblRngGrp.getColumn(viewColIdx).setMinWidth(minWidth);
        } else
            jtblRngGrp.setRowHeight(stdRowHeight);
    }

    /**
     * Adds a group from the two input fields after checking that neither the number nor the
     * description already exists in the current snapshot; the first clash found shows an error and
     * stops the add.
     */
    private void jbtnAddRingGroupActionPerformed(ActionEvent evt) {
        ArrayList<GwwGroupsController.GwwGroupsData.GwwGroupData> gwwGroupDatas = data.list;

        String number = jtxfNumber.getText();
        String desc = jtxfName.getText();

        // controller.isGWWCountLT64() is already checked in setAddingControlsEnabled() via updateView()

        for (int i = 0; i < gwwGroupDatas.size(); i++) {
            if (gwwGroupDatas.get(i).number.equals(number)) {
                InternalDialog.showError(I18UIManager.getString("jbtnAddRingGroup.number.message", "Wybrany numer jest zajęty."),
                        LibraPC.getController().updatePbxTypeString("LibraWeb"));

                return;
            }

            if (gwwGroupDatas.get(i).description.equals(desc)) {
                InternalDialog.showError(I18UIManager.getString("jbtnAddRingGroup.name.message", "Wybrana nazwa jest zajęta."),
                        LibraPC.getController().updatePbxTypeString("LibraWeb"));
                return;
            }
        }

        // Only the number field is cleared; the description field is refilled by
        // setAddingControlsEnabled during the next updateView(data).
        controller.addEntry(number, desc);

        jtxfNumber.setText("");

        updateView();

        // Selects the last view row; if the refresh has already rebuilt the table, this replaces
        // the first-row selection made in updateView(data).
        if (jtblRngGrp.getRowCount() > 0)
            jtblRngGrp.setRowSelectionInterval(jtblRngGrp.getRowCount() - 1, jtblRngGrp.getRowCount() - 1);
    }

    /**
     * Enter in either field acts as the add button, and only while that button is enabled, so the
     * same checks and duplicate tests apply.
     */
    private void jtxfNumberKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            if (jbtnAddRingGroup.isEnabled())
                jbtnAddRingGroup.doClick();
    }

    private void jtxfNameKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            if (jbtnAddRingGroup.isEnabled())
                jbtnAddRingGroup.doClick();
    }

    private JScrollPane jScrollPane1;
    private JButton jbtnAddRingGroup;
    private JLabel jlblName;
    private JLabel jlblNumber;
    private JXTable jtblRngGrp;
    private JTextField jtxfName;
    private JTextField jtxfNumber;

    public void disposeView() {
    }

    /**
     * Only asks the controller for a refresh; the table is rebuilt when the controller delivers
     * data to updateView(data).
     */
    public void updateView() {
        controller.updateViewRequest();
    }

    /**
     * A refresh follows the relabeling because the button cell texts are fetched from I18UIManager
     * only while rows are built.
     */
    public void localeChanged() {
        updateLocale();
        updateView();
    }

    private void updateLocale() {
        jbtnAddRingGroup.setText(I18UIManager.getString("jbtnAddRingGroup.text", "Dodaj"));
        jlblNumber.setText(I18UIManager.getString("jlblNumber.text", "Numer"));
        jlblName.setText(I18UIManager.getString("jlblName.text", "Opis"));

        headers[0] = I18UIManager.getString("headers.item1", "Lp.");
        headers[1] = I18UIManager.getString("headers.item2", "Numer wybierczy");
        headers[2] = I18UIManager.getString("headers.item3", "Opis");
        headers[3] = I18UIManager.getString("headers.item4", "Skład");
        headers[4] = I18UIManager.getString("headers.item5", "Edytuj");
        headers[5] = I18UIManager.getString("headers.item6", "Usuń");
        headers[6] = I18UIManager.getString("headers.item7", "Duplikuj");

        for (int i = 0; i < headers.length; i++) {
            // Header values are set by view column index on the header's column model.
            jtblRngGrp.getTableHeader().getColumnModel().getColumn(i).setHeaderValue(headers[i]);
        }

        jtblRngGrp.setLocale(Locale.getDefault());
        jtblRngGrp.getTableHeader().resizeAndRepaint();

        // Reapplies the look and feel to the panel's components so the new texts and locale show.
        updateUI();
    }

    /**
     * Toggles the add form according to whether another group may be added: when allowed, the
     * description is prefilled with a name from the controller based on the localized default;
     * when not allowed, it is cleared.
     */
    private void setAddingControlsEnabled(boolean status) {
        if (!status) {
            jtxfName.setText("");
        } else
            jtxfName.setText(controller.getUnusedDescription(I18UIManager.getString("newGww", "Nowa GWW")));

        // Field and button states change only while the panel is editable, so the user-level
        // restriction on the fields is not undone by a refresh.
        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.GwwGroups)) {
            jtxfNumber.setEnabled(status);
            jtxfName.setEnabled(status);

            // Setting the description text above already fires the document listener; this
            // explicit call makes the final state also depend on status.
            jbtnAddRingGroup.setEnabled(status && checkAddingControls());
        }
    }

    /**
     * Text made only of spaces counts as empty, so the button stays disabled for blank input.
     */
    private boolean checkAddingControls() {
        return !jtxfNumber.getText().trim().isEmpty() && !jtxfName.getText().trim().isEmpty();
    }

    /**
     * Delegates to the user-level controller, which owns the restriction hooks defined in the
     * constructor.
     */
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

}
