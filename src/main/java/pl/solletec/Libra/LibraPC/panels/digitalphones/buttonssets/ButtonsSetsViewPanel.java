/*
 * Shows one set of phone buttons at a time and lets the user edit it. A combo picks the set, and a
 * JXTable lists its buttons with a lamp type, a lamp function and an action number. A top bar
 * adds, renames, duplicates and removes sets. The panel is the view of ButtonsSetsController:
 * names arrive through initView and rows through updateButtonsSet, and each user change goes back
 * as a controller request. A table edit runs from a cell editor to the model's setValueAt, then
 * through fireTableCellUpdated to the TableModelListener, then to a change* method that calls the
 * controller. The panel and the table model share the buttonsData list, and the type and action
 * editors and renderers read it by model row.
 */
package pl.solletec.Libra.LibraPC.panels.digitalphones.buttonssets;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.table.CustomDefaultTableCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.NumberCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;

public class ButtonsSetsViewPanel extends javax.swing.JPanel implements ButtonsSetsController.IButtonsSetsView, IPTab {

    private static final long serialVersionUID = 1L;
    /**
     * Created in initButtonsSetTable after the default column widths are set. It is given the
     * table, this class's canonical name and the key "jtblButtonsSet".
     */
    private TableColumnsWidthSaver saver;
    /**
     * An anonymous subclass built in the constructor. level1_User1 disables every set-editing
     * control and makes the table model read-only. level2_User2 applies the same restrictions only
     * when the ButtonsSets panel is not editable.
     */
    private final UserLevelController ulc;
    /**
     * Assigned near the end of the constructor. The controller != null checks in the request
     * helpers guard any listener call that arrives before this assignment.
     */
    private final ButtonsSetsController controller;

/**
     * Gdy rozwijana jest lista to ustawiam jej szerokość w zależności od nazwy najdłuższego elementu.
     * @param evt
     */
    private void changeComboPopupWidth(PopupMenuEvent evt) {
        JComboBox box = (JComboBox) evt.getSource();
        // The combo UI's first accessible child is its popup. The instanceof check skips UIs whose
        // popup is not a JPopupMenu.
        Object comp = box.getUI().getAccessibleChild(box, 0);
        if (comp instanceof JPopupMenu) {
            // Measures with the panel's font, taken from getFont(), and not with the list's font.
            // Each item is measured through its toString().
            FontMetrics fm = ((ComboPopup) comp).getList().getFontMetrics(getFont());
            int width = 0;
            // Finds the pixel width of the widest item. An empty model leaves width at 0, so the
            // popup is never widened.
            for (int i = 0; i < ((ComboPopup) comp).getList().getModel().getSize(); i++) {
                if (fm.stringWidth(((ComboPopup) comp).getList().getModel().getElementAt(i).toString()) > width) {
                    width = fm.stringWidth(((ComboPopup) comp).getList().getModel().getElementAt(i).toString());
                }
            }
            Dimension popupSize = ((ComboPopup) comp).getList().getPreferredSize();
            // Takes the popup's first child as the scroll pane that holds the list, and sizes that
            // child instead of the popup.
            JComponent scrollPane = (JComponent) ((Container) comp).getComponent(0);
            Dimension scrollSize = scrollPane.getPreferredSize();
            // Only widens, never narrows. For example, a widest item of 150 px against a scroll
            // pane preferred width of 132 gives 150 + 28 = 178, which is set as both the preferred
            // and the maximum width.
            if (scrollSize.width < width + 28) {
                popupSize.width = width + 28;
                scrollSize.width = popupSize.width;
                scrollPane.setPreferredSize(scrollSize);
                scrollPane.setMaximumSize(scrollSize);
            }
        }
    }

    /**
     * Delegates to ulc. The level hooks it overrides are defined in the constructor.
     */
    public void hideLevelImposedComponents()
    {
      ulc.hideLevelImposedComponents();
    }

    /**
     * Table model over a list of ButtonData with four columns whose indexes are the Column
     * ordinals. It stores the type index, the function value and the number exactly as the editors
     * hand them over.
     */
    private static class ButtonsSetTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;
        /**
         * Czy model ma być edytowalny. Jesli nie, to wartości można wczytać, ale nie ma opcji wpisania nowych.
         */
        private boolean isEditable = true;

        /**
         * Enum zawierający nazwy kolumn i ich kolejność.
         */
        private static enum Column {

            /**
             * The declaration order of these constants fixes the column positions.
             * initButtonsSetTable, updateLocale and the model listener all address columns by
             * ordinal.
             */
            LP("Lp."),
            LAMPS("Lampka - typ"),
            DESC("Lampka - funkcja"),
            NUMBER("Przycisk - akcja");
            private final String columnName;

            Column(String columnName) {
                this.columnName = columnName;
            }

            private String getColumnName() {
                return columnName;
            }

            /**
             * An index outside 0 to 3 throws ArrayIndexOutOfBoundsException from values().
             */
            private static Column convert(int columnIndex) {
                return Column.values()[columnIndex];
            }
        }
        /**
         * Kontener na dane.
         */
        private ArrayList<ButtonsSetsController.ButtonData> data = new ArrayList<ButtonsSetsController.ButtonData>();

        public ButtonsSetTableModel() {
        }

        /**
         * Czy model ma być edytowalny.
         */
        public void setIsEditable(boolean isEditable) {
            this.isEditable = isEditable;
        }

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public int getColumnCount() {
            return Column.values().length;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // LP is computed from the position: model row 0 shows "1" and row 9 shows "10". DESC
            // depends on the row's type. Type 5 returns the free-text ledNumber, and every other
            // type returns ledIdx as a string, so an ledIdx of 3 gives "3".
            switch (Column.convert(columnIndex)) {
                case LP:
                    return String.valueOf(rowIndex + 1);
                case LAMPS:
                    return data.get(rowIndex).ledTypeIdx;
                case DESC:
                    if (data.get(rowIndex).ledTypeIdx.intValue() == 5) {
                        return data.get(rowIndex).ledNumber;
                    } else {
                        return data.get(rowIndex).ledIdx.toString();
                    }
                case NUMBER:
                    return data.get(rowIndex).number;
                default:
                    return null;
            }
        }

        @Override
        public String getColumnName(int columnIndex) {
            return Column.convert(columnIndex).getColumnName();
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            // The class is read from the first row's values, so the table must hold rows before
            // LAMPS or NUMBER report anything but String. An empty table, and the DESC column at
            // all times, report String.class.
            if (data.size() > 0) {
                switch (Column.convert(columnIndex)) {
                    case LP:
                        return Integer.class;
                    case LAMPS:
                        return data.get(0).ledTypeIdx.getClass();
                    case NUMBER:
                        return data.get(0).number.getClass();
                    default:
                        break;
                }
            }
            return String.class;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            Column c = Column.convert(col);
            // An editable model allows editing in every column except LP. A read-only model allows
            // editing in none.
            return isEditable ? c == Column.LP ? false : true : false;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            // The casts follow what the editors return: an Integer position for LAMPS, and for
            // DESC an Integer for types 1 to 4 or a trimmed String for type 5. A value of another
            // class throws ClassCastException.
            switch (Column.convert(col)) {
                case LAMPS:
                    data.get(row).ledTypeIdx = (Integer) value;
                    break;
                case DESC:
                    // The branch uses the row's type at the moment of the edit, so changing LAMPS
                    // first decides where a later DESC edit is stored.
                    if (data.get(row).ledTypeIdx.intValue() == 5) {
                        data.get(row).ledNumber = (String) value;
                    } else {
                        data.get(row).ledIdx = (Integer) value;
                    }
                    break;
                case NUMBER:
                    data.get(row).number = (String) value;
                    break;
                default:
                    break;
            }
            // This single-cell event is the one the panel's TableModelListener reacts to by
            // sending the change to the controller.
            fireTableCellUpdated(row, col);
        }

        public void setData(ArrayList<ButtonsSetsController.ButtonData> data) {
            // No copy is made. See the note on data.
            this.data = data;
            // Fires an event with column ALL_COLUMNS (-1), which the panel's model listener treats
            // as "no row", resetting selectedRowId to -1 without forwarding anything.
            fireTableDataChanged();
        }
    }

    /**
     * Shows a type's name by taking the item at the matching position in jcmbButtonsTypes. It
     * reuses one JLabel for every cell.
     */
    private class ButtonTypeCellRenderer implements TableCellRenderer {

        private final JLabel renderer;

        public ButtonTypeCellRenderer() {
            renderer = new JLabel();
            // A 1 px top and bottom and 3 px side padding keeps the text off the grid lines.
            renderer.setBorder(new EmptyBorder(1, 3, 1, 3));
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {
            // The converted row is not used by this renderer. The value alone, mapped to its list
            // position, indexes jcmbButtonsTypes, and a failed lookup leaves the cell blank.
            row = jtblButtonsSet.convertRowIndexToModel(row);
            String text = "";
            try {
                text = jcmbButtonsTypes.getItemAt(toViewIdx((Integer) value)).toString();
            } catch (Exception ex) {
            }
            // Focus outranks selection. The focused cell gets CustomDefaultTableCellRenderer.COLOR
            // as its background, and a selected cell gets the table's selection colours.
            if (hasFocus) {
                renderer.setBackground(CustomDefaultTableCellRenderer.COLOR);
                renderer.setForeground(table.getSelectionForeground());
            } else if (isSelected) {
                renderer.setBackground(table.getSelectionBackground());
                renderer.setForeground(table.getSelectionForeground());
            } else {
                renderer.setBackground(table.getBackground());
                renderer.setForeground(table.getForeground());
            }
            renderer.setText(text);
            return renderer;
        }
    }

    /**
     * Edits the LAMPS column with the panel's shared jcmbButtonsTypes combo, which is also the
     * renderer's lookup list.
     */
    private class ButtonTypeCellEditor extends AbstractCellEditor implements TableCellEditor {

        private static final long serialVersionUID = 1L;

        public ButtonTypeCellEditor() {
            // Picking an item ends the edit at once. The table then calls getCellEditorValue and
            // writes the result through setValueAt.
            jcmbButtonsTypes.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    stopCellEditing();
                }
            });
        }

        @Override
        public Object getCellEditorValue() {
            // Returns the combo's selected position as an Integer, which setValueAt stores in
            // ledTypeIdx.
            return jcmbButtonsTypes.getSelectedIndex();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table,
                Object value,
                boolean isSelected,
                int row,
                int column) {
            row = jtblButtonsSet.convertRowIndexToModel(row);
            // Maps the stored type to its combo position before the combo is shown. With an empty
            // subscriber list, type 3 opens on position 2.
            jcmbButtonsTypes.setSelectedIndex(toViewIdx((Integer) value));
            return jcmbButtonsTypes;
        }
    }

    /**
     * Maps a type index to its position in jcmbButtonsTypes, which leaves out the subscriber and
     * CO-line entries when those lists are empty.
     */
    private int toViewIdx(int typeIdx) {
        // Worked cases: with both lists empty, type 4 becomes 4 - 1 - 1 = 2. With only the
        // subscriber list empty, type 2 becomes 1. Types 0 and 1 are never shifted.
        int viewIdx = typeIdx;
        if (jcmbSubscribersNames.getItemCount() == 0 && typeIdx > 1) {
            viewIdx--;
        }
        if (jcmbCoLinesDescriptions.getItemCount() == 0 && typeIdx > 2) {
            viewIdx--;
        }
        return viewIdx;
    }

    /**
     * Renders the DESC column. The row's type chooses which lookup turns the stored value into
     * text, and the inner label, not this JLabel, is what gets painted.
     */
    private class ButtonActionCellRenderer extends JLabel implements TableCellRenderer {

        private static final long serialVersionUID = 1L;
        private final JLabel renderer;

        public ButtonActionCellRenderer() {
            renderer = new JLabel();
            renderer.setBorder(new EmptyBorder(1, 3, 1, 3));
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {
            // buttonsData is indexed by model row while the table passes a view row, so the
            // conversion matters once the sorter reorders rows.
            row = jtblButtonsSet.convertRowIndexToModel(row);
            String text = "";
            // For types 1 to 4, the value is parsed as a position in the matching combo, so value
            // "2" for type 2 shows the third CO-line description. Type 5 shows the trimmed text.
            // Any other type, a parse failure or a position outside the list leaves the cell
            // blank.
            try {
                Integer typeIdx = buttonsData.get(row).ledTypeIdx;
                switch (typeIdx) {
                    case 1:
                        text = jcmbSubscribersNames.getItemAt(Integer.parseInt(value.toString())).toString();
                        break;
                    case 2:
                        text = jcmbCoLinesDescriptions.getItemAt(Integer.parseInt(value.toString())).toString();
                        break;
                    case 3:
                        text = jcmbMprDoutsNames.getItemAt(Integer.parseInt(value.toString())).toString();
                        break;
                    case 4:
                        text = jcmbGwwNames.getItemAt(Integer.parseInt(value.toString())).toString();
                        break;
                    case 5:
                        String str = value.toString();
                        text = str.trim();
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
            }
            if (hasFocus) {
                renderer.setBackground(CustomDefaultTableCellRenderer.COLOR);
                renderer.setForeground(table.getSelectionForeground());
            } else if (isSelected) {
                renderer.setBackground(table.getSelectionBackground());
                renderer.setForeground(table.getSelectionForeground());
            } else {
                renderer.setBackground(table.getBackground());
                renderer.setForeground(table.getForeground());
            }
            renderer.setText(text);
            return renderer;
        }
    }

    /**
     * One editor serves the whole DESC column. It hands out one of five components according to
     * the edited row's ledTypeIdx.
     */
    private class ButtonActionCellEditor extends AbstractCellEditor implements TableCellEditor {

        private static final long serialVersionUID = 1L;
        /**
         * The model row of the edit in progress, set in getTableCellEditorComponent.
         * getCellEditorValue relies on it to learn the type again, and it stays -1 until the first
         * edit.
         */
        private int lastEditedRow = -1;

        public ButtonActionCellEditor() {
            // The subscriber combo, which the constructor decorates with autocomplete, commits
            // only on Enter in its editor component. The other three combos commit on any action
            // event, and the text field commits on Enter through its action event.
            jcmbSubscribersNames.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        stopCellEditing();
                    }
                }
            });
            jcmbCoLinesDescriptions.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    stopCellEditing();
                }
            });
            jcmbMprDoutsNames.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    stopCellEditing();
                }
            });
            jcmbGwwNames.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    stopCellEditing();
                }
            });
            jtxfLinkSubscriber.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    stopCellEditing();
                }
            });
        }

        @Override
        public Object getCellEditorValue() {
            // The type is read again when the edit ends, from the row recorded when it began. The
            // returned class, an Integer position for types 1 to 4 or a trimmed String for type 5,
            // is what setValueAt casts to. Any other type gives null.
            Integer typeIdx = buttonsData.get(lastEditedRow).ledTypeIdx;
            System.out.println("getCellEditorValue: typeIdx=" + typeIdx);
            switch (typeIdx) {
                case 1:
                    return jcmbSubscribersNames.getSelectedIndex();
                case 2:
                    return jcmbCoLinesDescriptions.getSelectedIndex();
                case 3:
                    return jcmbMprDoutsNames.getSelectedIndex();
                case 4:
                    return jcmbGwwNames.getSelectedIndex();
                case 5:
                    return jtxfLinkSubscriber.getText().trim();
                default:
                    return null;
            }
        }

        @Override
        public Component getTableCellEditorComponent(JTable table,
                Object value,
                boolean isSelected,
                int row,
                int column) {
            row = jtblButtonsSet.convertRowIndexToModel(row);
            // Remembers the model row, not the view row, so that getCellEditorValue indexes
            // buttonsData the same way the renderer does.
            lastEditedRow = row;
            Integer typeIdx = buttonsData.get(row).ledTypeIdx;
            System.out.println("getTableCellEditorComponent: typeIdx=" + typeIdx);
            try {
                // For types 1 to 4, the stored value is parsed and preselected, so the combo opens
                // on the current choice. A type outside 1 to 5, a parse failure or a bad position
                // returns null instead of a component.
                switch (typeIdx) {
                    case 1:
                        jcmbSubscribersNames.setSelectedIndex(Integer.parseInt(value.toString()));
                        return jcmbSubscribersNames;
                    case 2:
                        jcmbCoLinesDescriptions.setSelectedIndex(Integer.parseInt(value.toString()));
                        return jcmbCoLinesDescriptions;
                    case 3:
                        jcmbMprDoutsNames.setSelectedIndex(Integer.parseInt(value.toString()));
                        return jcmbMprDoutsNames;
                    case 4:
                        jcmbGwwNames.setSelectedIndex(Integer.parseInt(value.toString()));
                        return jcmbGwwNames;
                    case 5:
                        // Type 5 loads the raw stored text. It is trimmed again when read back.
                        jtxfLinkSubscriber.setText(value.toString());
                        return jtxfLinkSubscriber;
                    default:
                        return null;
                }
            } catch (Exception ex) {
                System.out.println("ssds");
                return null;
            }
        }
    }

    /**
     * A model row index, or -1 for none. The selection listener sets it after converting the view
     * row, and the model listener sets it from the event's model row.
     */
    private int selectedRowId = -1;
    /**
     * Not placed in the layout. It serves as the LAMPS editor and as the list that turns a type
     * index into its name, and initView fills it.
     */
    private final JComboBox jcmbButtonsTypes = new JComboBox();
    /**
     * Lookup and editor for type 2 rows. Whether it is empty also shifts toViewIdx for types above
     * 2.
     */
    private final JComboBox jcmbCoLinesDescriptions = new JComboBox();
    /**
     * Lookup and editor for type 1 rows, decorated with autocomplete in the constructor. Whether
     * it is empty shifts toViewIdx for types above 1.
     */
    private final JComboBox jcmbSubscribersNames = new JComboBox();
    /**
     * Lookup and editor for type 3 rows.
     */
    private final JComboBox jcmbMprDoutsNames = new JComboBox();
    /**
     * Lookup and editor for type 4 rows.
     */
    private final JComboBox jcmbGwwNames = new JComboBox();
    /**
     * Free-text editor for type 5 rows. It commits on Enter.
     */
    private final JTextField jtxfLinkSubscriber = new JTextField();
    /**
     * Replaced by each updateButtonsSet call and shared with the table model. Clearing it empties
     * the table as well.
     */
    private ArrayList<ButtonsSetsController.ButtonData> buttonsData = new ArrayList<ButtonsSetsController.ButtonData>();

    /**
     * Konstruktor - inicjalizacja komponentów i ustawienia pól listy oraz modelu tabeli.
     */
    public ButtonsSetsViewPanel() {
        // Runs first, because the ulc hooks and initButtonsSetTable use the components it creates.
        initComponents();
        ulc = new UserLevelController () {
          
          @Override
          protected void level1_User1()
          {
            // Level-1 users lose every set-editing control, and their table becomes read-only
            // through the model flag, not through the table's enabled state.
            jbtnAddButtonsSet.setEnabled(false);
            jbtnChangeName.setEnabled(false);
            jbtnDuplicate.setEnabled(false);
            jbtnRemoveButtonsSet.setEnabled(false);
            jtxfAddButtonsSet.setEnabled(false);
            jcmbRemoveButtonsSet.setEnabled(false);
            ButtonsSetTableModel tableModel = (ButtonsSetTableModel) jtblButtonsSet.getModel();
            tableModel.setIsEditable(false);
          }
                    
          @Override
          protected void level2_User2()
          {
            // Level-2 users get the level-1 restrictions only when the ButtonsSets panel is not
            // editable for them. Otherwise they keep the controls.
            if(! isPanelEditable(RestrictedPanel.ButtonsSets)){
              level1_User1();
            }
          }
        };
        initButtonsSetTable();
        initAddButtonsSetTextField();
        // Runs after initButtonsSetTable, where the DESC editor attached its Enter listener to
        // this combo's editor component.
        AutoCompleteDecorator.decorate(jcmbSubscribersNames);
        controller = new ButtonsSetsController(this);
        // Must follow the controller's creation, because updateLocale calls
        // controller.updateViewRequest.
        updateLocale();
    }

    /**
     * Inicjalizacja kolumn tabeli. Tworzy listenery i renderery.
     */
    private void initButtonsSetTable() {
        // The LP column is held between 30 and 40 px. The other columns only get preferred widths.
        jtblButtonsSet.getColumnModel().getColumn(ButtonsSetTableModel.Column.LP.ordinal()).setPreferredWidth(30);
        jtblButtonsSet.getColumnModel().getColumn(ButtonsSetTableModel.Column.LP.ordinal()).setWidth(30);
        jtblButtonsSet.getColumnModel().getColumn(ButtonsSetTableModel.Column.LP.ordinal()).setMinWidth(30);
        jtblButtonsSet.getColumnModel().getColumn(ButtonsSetTableModel.Column.LP.ordinal()).setMaxWidth(40);
        jtblButtonsSet.getColumnModel().getColumn(ButtonsSetTableModel.Column.LAMPS.ordinal()).setPreferredWidth(125);
        jtblButtonsSet.getColumnModel().getColumn(ButtonsSetTableModel.Column.DESC.ordinal()).setPreferredWidth(125);
        jtblButtonsSet.getColumnModel().getColumn(ButtonsSetTableModel.Column.NUMBER.ordinal()).setPreferredWidth(250);
        // Created once the defaults are in place, so it is given the table with these widths
        // already applied.
        saver = new TableColumnsWidthSaver(jtblButtonsSet, this.getClass().getCanonicalName(), "jtblButtonsSet");
        jtblButtonsSet.getColumnModel().getColumn(ButtonsSetTableModel.Column.LAMPS.ordinal()).setCellRenderer(new ButtonTypeCellRenderer());
        jtblButtonsSet.getColumnModel().getColumn(ButtonsSetTableModel.Column.LAMPS.ordinal()).setCellEditor(new ButtonTypeCellEditor());
        jtblButtonsSet.getColumnModel().getColumn(ButtonsSetTableModel.Column.DESC.ordinal()).setCellRenderer(new ButtonActionCellRenderer());
        jtblButtonsSet.getColumnModel().getColumn(ButtonsSetTableModel.Column.DESC.ordinal()).setCellEditor(new ButtonActionCellEditor());
        // The pattern accepts 1 to 30 characters, each a digit, '#', '*', ',' or 'p'. "12*#p3"
        // matches, while "" and "12a" do not.
        jtblButtonsSet.getColumnModel().getColumn(ButtonsSetTableModel.Column.NUMBER.ordinal()).setCellEditor(new NumberCellEditor("^([0-9]|#|\\*|,|p){1,30}$"));
        // These defaults cover the classes getColumnClass reports, including Integer for LP once
        // rows exist.
        jtblButtonsSet.setDefaultRenderer(String.class, new CustomDefaultTableCellRenderer());
        jtblButtonsSet.setDefaultRenderer(Integer.class, new CustomDefaultTableCellRenderer());
        jtblButtonsSet.getTableHeader().setFont(new Font(jtblButtonsSet.getTableHeader().getFont().getName(), Font.BOLD, 12));
        jtblButtonsSet.setRowHeight(25);
        jtblButtonsSet.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping()});
        // Forwards single-cell edits to the controller. Only fireTableCellUpdated events carry a
        // row and a column of 0 or more. The full-data event from setData has column -1 and just
        // clears selectedRowId.
        jtblButtonsSet.getModel().addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
                int row = e.getFirstRow();
                int column = e.getColumn();
                if (row >= 0 && column >= 0) {
                    selectedRowId = row;
                    TableModel model = (TableModel) e.getSource();
                    // The value is read back from the model and turned into a trimmed string.
                    // LAMPS with Integer 2 gives "2". DESC gives a position string for types 1 to
                    // 4 or the text for type 5.
                    String dataStr = model.getValueAt(selectedRowId, column).toString().trim();
                    if (column == ButtonsSetTableModel.Column.LAMPS.ordinal()) {
                        changeButtonType(selectedRowId, dataStr);
                    } else if (column == ButtonsSetTableModel.Column.DESC.ordinal()) {
                        changeButtonAction(selectedRowId, dataStr);
                    } else if (column == ButtonsSetTableModel.Column.NUMBER.ordinal()) {
                        changeNumber(selectedRowId, dataStr);
                    }
                } else {
                    selectedRowId = -1;
                }
            }

	
        });
        // Waits for the last event of an adjustment. The view row is converted, so selectedRowId
        // always holds a model index.
        jtblButtonsSet.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    int tableRow = jtblButtonsSet.getSelectedRow();
                    if (tableRow >= 0) {
                        int modelRow = jtblButtonsSet.convertRowIndexToModel(tableRow);
                        selectedRowId = modelRow;
                    } else {
                        selectedRowId = -1;
                    }
                }
            }
        });
        TableRowSorter sorter = (TableRowSorter) new TableRowSorter<TableModel>();
        sorter.setModel(jtblButtonsSet.getModel());
        // Sorts LP numerically by parsing the strings: "10" against "9" gives 1, where string
        // order would put "10" first. A value that fails to parse counts as equal.
        sorter.setComparator(ButtonsSetTableModel.Column.LP.ordinal(), new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                try {
                    String s1 = o1.toString();
                    String s2 = o2.toString();
                    int i1 = Integer.valueOf(s1.trim());
                    int i2 = Integer.valueOf(s2.trim());
                    return i1 - i2;
                } catch (Exception ex) {
                    return 0;
                }
            }
        });
        // Any sort change drops an open editor without committing its value, so an editor does not
        // stay over a row that has moved.
        sorter.addRowSorterListener(new RowSorterListener() {

            @Override
            public void sorterChanged(RowSorterEvent e) {
                jtblButtonsSet.removeEditor();
            }
        });
        jtblButtonsSet.setRowSorter(sorter);
        // Each combo given this listener widens its popup to its longest item when the popup
        // opens.
        jcmbButtonsSets.addPopupMenuListener(new PopupMenuListener() {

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
        jcmbButtonsTypes.addPopupMenuListener(new PopupMenuListener() {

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
        jcmbCoLinesDescriptions.addPopupMenuListener(new PopupMenuListener() {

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
        jcmbRemoveButtonsSet.addPopupMenuListener(new PopupMenuListener() {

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
        jcmbSubscribersNames.addPopupMenuListener(new PopupMenuListener() {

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
        // Resizing a column commits any cell being edited through stopTableEditing.
        jtblButtonsSet.getColumnModel().addColumnModelListener(new TableColumnModelListener() {

            @Override
            public void columnAdded(TableColumnModelEvent e) {
            }

            @Override
            public void columnRemoved(TableColumnModelEvent e) {
            }

            @Override
            public void columnMoved(TableColumnModelEvent e) {
            }

            @Override
            public void columnMarginChanged(ChangeEvent e) {
                stopTableEditing();
            }

            @Override
            public void columnSelectionChanged(ListSelectionEvent e) {
            }
        });
    }

    /**
     * Ustawienie ograniczeń na pole tekstowe dodanie zestawu.
     */
    private void initAddButtonsSetTextField() {
        // Installs a PDocument built with 30 before the listener is attached. The listener belongs
        // to the document in place at that moment, so replacing the document afterwards would drop
        // it.
        jtxfAddButtonsSet.setDocument(new PDocument(30));
        jtxfAddButtonsSet.getDocument().addDocumentListener(new DocumentListener() {

            // When the controller allows more sets and the field has text, Add and Duplicate are
            // enabled only if the panel is editable. Empty text disables Add and leaves Duplicate
            // as it is. When no more sets are allowed, both are disabled.
            private void updateAddButtonsSetState() {
                if (controller.canAddMoreButtonsSetsRequest()) {
                    if (jtxfAddButtonsSet.getText().length() > 0) {
              if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.ButtonsSets))
              {
                jbtnAddButtonsSet.setEnabled(true);
                jbtnDuplicate.setEnabled(true);
              }
                    } else {
                        jbtnAddButtonsSet.setEnabled(false);
                    }
                } else {
                    jbtnAddButtonsSet.setEnabled(false);
                    jbtnDuplicate.setEnabled(false);
                }
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                updateAddButtonsSetState();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                updateAddButtonsSetState();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                updateAddButtonsSetState();
            }
        });
    }

    /**
     * Ustawienie danych na wybranym tab.
     *
     * @param buttonsSetsNames
     * @param buttonsTypes
     * @param coLinesDescriptions
     * @param subscribersNames
     * @param mprDoutsNames
     * @param gwwNames
     */
    @Override
    public void initView(ArrayList<String> buttonsSetsNames, ArrayList<String> buttonsTypes,
            ArrayList<String> coLinesDescriptions, ArrayList<String> subscribersNames,
            ArrayList<String> mprDoutsNames, ArrayList<String> gwwNames) {
        // The selected position is kept before the combos are cleared and restored afterwards. If
        // the new list is shorter, setSelectedIndex throws and the exception is ignored, so the
        // combo keeps whatever selection the refill left. Clearing and refilling fire item events,
        // which reload the table through jcmbButtonsSetsItemStateChanged.
        int idx = jcmbButtonsSets.getSelectedIndex();
        jcmbButtonsSets.removeAllItems();
        jcmbRemoveButtonsSet.removeAllItems();
        for (String name : buttonsSetsNames) {
            jcmbButtonsSets.addItem(name);
            jcmbRemoveButtonsSet.addItem(name);
        }
        if (idx >= 0 && !buttonsSetsNames.isEmpty()) {
            try {
                jcmbButtonsSets.setSelectedIndex(idx);
            } catch (Exception ex) {
            }
        }
        // The order of buttonsTypes defines the positions that toViewIdx and the type editor map
        // to.
        jcmbButtonsTypes.removeAllItems();
        for (String type : buttonsTypes) {
            jcmbButtonsTypes.addItem(type);
        }
        // The item counts of the subscriber and CO-line lists decide how toViewIdx shifts types,
        // so both must be filled before type cells are rendered.
        jcmbSubscribersNames.removeAllItems();
        for (String name : subscribersNames) {
            jcmbSubscribersNames.addItem(name);
        }
        jcmbCoLinesDescriptions.removeAllItems();
        for (String desc : coLinesDescriptions) {
            jcmbCoLinesDescriptions.addItem(desc);
        }
        jcmbMprDoutsNames.removeAllItems();
        for (String desc : mprDoutsNames) {
            jcmbMprDoutsNames.addItem(desc);
        }
        jcmbGwwNames.removeAllItems();
        for (String name : gwwNames) {
            jcmbGwwNames.addItem(name);
        }
    }

    /**
     * Odświeżenie tabeli.
     *
     * @param data
     * @param selectFirstRow
     */
    @Override
    public void updateButtonsSet(ArrayList<ButtonsSetsController.ButtonData> data, boolean selectFirstRow) {
        // The list itself is kept, because the DESC renderer and editor look up each row's type in
        // it by model row.
        buttonsData = data;
        // With selectFirstRow, row 0 is chosen. Otherwise the current view row is kept, and if it
        // is invalid, for example -1 or past the new row count, selection falls back to row 0.
        // With no rows at all, no row is selected.
        int selectedRow = 0;
        if (!selectFirstRow) {
            selectedRow = jtblButtonsSet.getSelectedRow();
        }
        ButtonsSetTableModel model = (ButtonsSetTableModel) jtblButtonsSet.getModel();
        // The model event resets selectedRowId to -1. Restoring the row selection below sets it
        // again through the selection listener.
        model.setData(buttonsData);
        try {
            jtblButtonsSet.setRowSelectionInterval(selectedRow, selectedRow);
        } catch (Exception ex) {
            if (jtblButtonsSet.getRowCount() > 0) {
                jtblButtonsSet.setRowSelectionInterval(0, 0);
            }
        }
    }

    /**
     * Zmiana zestawu przycisków.
     *
     * @param idx
     * @param selectFirstRow
     */
    private void changeButtonsSet(int idx, boolean selectFirstRow) {
        // Passes the set's combo position and whether the first table row should be selected after
        // the reload.
        if (controller != null) {
            controller.changeButtonsSetRequest(idx, selectFirstRow);
        }
    }

    /**
     * Zmiana typu przycisku.
     *
     * @param selectedRowId
     * @param dataStr
     */
    private void changeButtonType(int selectedRowId, String dataStr) {
        if (controller != null) {
            int buttonsSetIdx = jcmbButtonsSets.getSelectedIndex();
            // dataStr is the Integer position written by the type editor, turned back into a
            // string by the model listener. Text that is not an integer throws
            // NumberFormatException here.
            int typeIdx = Integer.parseInt(dataStr);
            if (!controller.changeButtonTypeRequest(buttonsSetIdx, selectedRowId, typeIdx)) {
            }
        }
    }

    /**
     * Zmiana opisu przycisku.
     *
     * @param selectedRowId
     * @param dataStr
     */
    private void changeButtonAction(int selectedRowId, String dataStr) {
        if (controller != null) {
            // The set index is read from the combo at the moment of the edit. It is -1 when no set
            // is selected.
            int buttonsSetIdx = jcmbButtonsSets.getSelectedIndex();
            // dataStr is a position string for types 1 to 4 or the trimmed text for type 5. The
            // controller receives it unparsed.
            if (!controller.changeButtonActionRequest(buttonsSetIdx, selectedRowId, dataStr)) {
            }
        }
    }

    /**
     * Zmiana numeru.
     *
     * @param selectedRowId
     * @param dataStr
     */
    private void changeNumber(int selectedRowId, String dataStr) {
        if (controller != null) {
            int buttonsSetIdx = jcmbButtonsSets.getSelectedIndex();
            // dataStr has already passed the NumberCellEditor pattern for the NUMBER column.
            if (!controller.changeNumberRequest(buttonsSetIdx, selectedRowId, dataStr)) {
            }
        }
    }

    /**
     * Zmiana locale.
     */
    public void localeChanged() {
        updateLocale();
    }

    /**
     * Aktualizacja języka.
     */
    private void updateLocale() {
        jlblSelectedSet.setText(I18UIManager.getString("jlblSelectedSet.text", "Zestaw:"));
        jbtnChangeName.setText(I18UIManager.getString("jbtnChangeName.text", "Zmień nazwę"));
        // Falls back to the button's current text, so a missing key keeps the previous label.
        jbtnDuplicate.setText(I18UIManager.getString("jbtnDuplicate.text", jbtnDuplicate.getText()));
        jbtnAddButtonsSet.setText(I18UIManager.getString("jbtnAddButtonsSet.text", "Dodaj"));
        jbtnRemoveButtonsSet.setText(I18UIManager.getString("jbtnRemoveButtonsSet.text", "Usuń"));
        // Asks for set 0, unlike updateView, which passes the current selection.
        controller.updateViewRequest(0);
        // The headers are set on the table columns directly, which replaces the names that
        // getColumnName gives from Column.
        jtblButtonsSet.getTableHeader().getColumnModel().getColumn(ButtonsSetTableModel.Column.LP.ordinal()).setHeaderValue(
                I18UIManager.getString("ButtonsSetTableModel.Column.LP", "Lp."));
        jtblButtonsSet.getTableHeader().getColumnModel().getColumn(ButtonsSetTableModel.Column.DESC.ordinal()).setHeaderValue(
                I18UIManager.getString("ButtonsSetTableModel.Column.DESC", "Lampka - funkcja"));
        jtblButtonsSet.getTableHeader().getColumnModel().getColumn(ButtonsSetTableModel.Column.LAMPS.ordinal()).setHeaderValue(
                I18UIManager.getString("ButtonsSetTableModel.Column.LAMPS", "Lampka - typ"));
        jtblButtonsSet.getTableHeader().getColumnModel().getColumn(ButtonsSetTableModel.Column.NUMBER.ordinal()).setHeaderValue(
                I18UIManager.getString("ButtonsSetTableModel.Column.NUMBER", "Przycisk - akcja"));
        // Without this call the header would keep its old size and painting after the text change.
        jtblButtonsSet.getTableHeader().resizeAndRepaint();
        jtblButtonsSet.setLocale(Locale.getDefault());
        updateUI();
    }

    /**
     * Zniszczenie zawartości panelu.
     */
    public void disposeView() {
        controller.disposeViewRequest();
    }

    /**
     * Aktualizuje jednocześnie zestaw i jego zawartość.
     */
    public void updateView() {
        controller.updateViewRequest(jcmbButtonsSets.getSelectedIndex());
    }

    /**
     * Zatrzymuje ewentualną edycję komórki.
     */
    public void stopTableEditing() {
        // stopCellEditing can refuse, for example when NumberCellEditor rejects its input. In that
        // case the edit stays open.
        if (jtblButtonsSet.getCellEditor() != null) {
            jtblButtonsSet.getCellEditor().stopCellEditing();
        }
    }

    /**
     * Builds a top area with two etched rows, one for selecting, renaming and duplicating a set
     * and one for adding and removing sets, above a scrolled JXTable that fills the centre.
     */
    private void initComponents() {

        jpnlTop = new JPanel();
        jpnlRow1 = new JPanel();
        jlblSelectedSet = new JLabel();
        jcmbButtonsSets = new JComboBox();
        jbtnChangeName = new JButton();
        jbtnDuplicate = new JButton();
        jpnlRow2 = new JPanel();
        jtxfAddButtonsSet = new JTextField();
        jbtnAddButtonsSet = new JButton();
        jlblSpacer1 = new JLabel();
        jcmbRemoveButtonsSet = new JComboBox();
        jbtnRemoveButtonsSet = new JButton();
        jpnlCenter = new JPanel();
        jscpButtonSet = new JScrollPane();
        jtblButtonsSet = new JXTable();

        setLayout(new BorderLayout());

        jpnlTop.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        jpnlTop.setPreferredSize(new Dimension(319, 104));
        jpnlTop.setLayout(new BorderLayout(2, 2));

        jpnlRow1.setBorder(BorderFactory.createEtchedBorder());
        jpnlRow1.setPreferredSize(new Dimension(295, 39));
        jpnlRow1.setLayout(new FlowLayout(FlowLayout.LEFT));

        jlblSelectedSet.setText("Zestaw:");
        jpnlRow1.add(jlblSelectedSet);

        jcmbButtonsSets.setPreferredSize(new Dimension(132, 20));
        jcmbButtonsSets.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuCanceled(PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                jcmbButtonsSetsPopupMenuWillBecomeVisible(evt);
            }
        });
        jcmbButtonsSets.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jcmbButtonsSetsItemStateChanged(evt);
            }
        });
        jpnlRow1.add(jcmbButtonsSets);

        jbtnChangeName.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/edit.png")));
        jbtnChangeName.setText("Zmień nazwę");
        // Rename, Duplicate, Add and Remove all start disabled. The item listeners and the
        // add-field document listener enable them later.
        jbtnChangeName.setEnabled(false);
        jbtnChangeName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnChangeNameActionPerformed(evt);
            }
        });
        jpnlRow1.add(jbtnChangeName);

        jbtnDuplicate.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/duplicate.png")));
        jbtnDuplicate.setText("Duplikuj");
        jbtnDuplicate.setEnabled(false);
        jbtnDuplicate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnDuplicateActionPerformed(evt);
            }
        });
        jpnlRow1.add(jbtnDuplicate);

        jpnlTop.add(jpnlRow1, BorderLayout.NORTH);

        jpnlRow2.setBorder(BorderFactory.createEtchedBorder());
        jpnlRow2.setPreferredSize(new Dimension(227, 39));
        jpnlRow2.setLayout(new FlowLayout(FlowLayout.LEFT));

        jtxfAddButtonsSet.setColumns(12);
        jtxfAddButtonsSet.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jtxfAddButtonsSetKeyPressed(evt);
            }
        });
        jpnlRow2.add(jtxfAddButtonsSet);

        jbtnAddButtonsSet.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png")));
        jbtnAddButtonsSet.setText("Dodaj");
        jbtnAddButtonsSet.setEnabled(false);
        jbtnAddButtonsSet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnAddButtonsSetActionPerformed(evt);
            }
        });
        jpnlRow2.add(jbtnAddButtonsSet);

        // A run of spaces used only as a gap between the add and remove controls.
        jlblSpacer1.setText("       ");
        jpnlRow2.add(jlblSpacer1);

        jcmbRemoveButtonsSet.setPreferredSize(new Dimension(132, 20));
        jcmbRemoveButtonsSet.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuCanceled(PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                jcmbRemoveButtonsSetPopupMenuWillBecomeVisible(evt);
            }
        });
        jcmbRemoveButtonsSet.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jcmbRemoveButtonsSetItemStateChanged(evt);
            }
        });
        jpnlRow2.add(jcmbRemoveButtonsSet);

        jbtnRemoveButtonsSet.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/remove.png")));
        jbtnRemoveButtonsSet.setText("Usuń");
        jbtnRemoveButtonsSet.setEnabled(false);
        jbtnRemoveButtonsSet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnRemoveButtonsSetActionPerformed(evt);
            }
        });
        jpnlRow2.add(jbtnRemoveButtonsSet);

        jpnlTop.add(jpnlRow2, BorderLayout.SOUTH);

        add(jpnlTop, BorderLayout.NORTH);

        jpnlCenter.setBorder(BorderFactory.createEmptyBorder(0, 12, 10, 12));
        jpnlCenter.setPreferredSize(new Dimension(47, 33));
        jpnlCenter.setLayout(new BorderLayout());

        // The model is installed here. initButtonsSetTable, called later, configures the columns
        // this creates.
        jtblButtonsSet.setModel(new ButtonsSetTableModel());
        jtblButtonsSet.setColumnControlVisible(true);
        // The table stays disabled until a set is selected in jcmbButtonsSets.
        jtblButtonsSet.setEnabled(false);
        // With reordering off, view column positions match the Column ordinals that
        // getColumnModel().getColumn is called with.
        jtblButtonsSet.getTableHeader().setReorderingAllowed(false);
        jscpButtonSet.setViewportView(jtblButtonsSet);

        jpnlCenter.add(jscpButtonSet, BorderLayout.CENTER);

        add(jpnlCenter, BorderLayout.CENTER);
    }
    private void jcmbButtonsSetsItemStateChanged(ItemEvent evt) {
        // Runs on both DESELECTED and SELECTED events. Rename and Duplicate are enabled only for
        // an editable panel, while the table is enabled either way, since the model flag already
        // blocks edits for restricted users.
        if (jcmbButtonsSets.getSelectedIndex() >= 0) {
          if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.ButtonsSets)){
            jbtnChangeName.setEnabled(true);
            if (controller != null) {
                jbtnDuplicate.setEnabled(controller.canAddMoreButtonsSetsRequest());
            }
          }
            jtblButtonsSet.setEnabled(true);
        } else {
            jbtnChangeName.setEnabled(false);
            jbtnDuplicate.setEnabled(false);
            jtblButtonsSet.setEnabled(false);
            // Clears the list shared with the model and fires a full change, so the table empties
            // when no set is selected.
            buttonsData.clear();
            ButtonsSetTableModel model = (ButtonsSetTableModel) jtblButtonsSet.getModel();
            model.fireTableDataChanged();
        }
        // Only the SELECTED event reloads rows, so a switch between sets loads data once and not
        // on the preceding DESELECTED event.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            try {
                changeButtonsSet(jcmbButtonsSets.getSelectedIndex(), true);
                // Keeps the remove combo on the same set. Duplicate also reads its index from
                // there. A failure, for example a shorter remove list, is ignored.
                jcmbRemoveButtonsSet.setSelectedIndex(jcmbButtonsSets.getSelectedIndex());
            } catch (Exception ex) {
            }
        }
    }
    private void jbtnChangeNameActionPerformed(ActionEvent evt) {
        JTextField jtf = new JTextField();
        jtf.setDocument(new PDocument(31));
        // Runs only while a set is selected, because the button is enabled only then.
        jtf.setText(jcmbButtonsSets.getSelectedItem().toString());
        Object[] msg = {I18UIManager.getString("jbtnChangeName.change.message", "Podaj nową nazwę dla wybranego zestawu przycisków."), jtf};
        String newName = null;
        int res = JOptionPane.showInternalConfirmDialog(getRootPane().getContentPane(), msg,
                I18UIManager.getString("jbtnChangeName.change.title", "Zmiana nazwy"),
                JOptionPane.OK_CANCEL_OPTION);
        if (res == JOptionPane.OK_OPTION) {
            newName = jtf.getText();
        }
        // newName stays null on Cancel or when the dialog is closed. An empty name is ignored as
        // well.
        if (newName != null && newName.length() > 0) {
            if (controller != null && !newName.equals(jcmbButtonsSets.getSelectedItem().toString())) {
                int index = jcmbButtonsSets.getSelectedIndex();
                ArrayList<String> bsNames = controller.getButtonsSetsNames();
                // The current set is skipped in the check. With names [A, B, C], renaming index 1
                // to "C" matches i = 2 and shows the error, while keeping "B" never reaches this
                // loop.
                for (int i = 0; i < bsNames.size(); i++) {
                    if (i != index && newName.equals(bsNames.get(i))) {
                        InternalDialog.showError(I18UIManager.getString("jbtnChangeName.error.message",
                                "Wybrana nazwa już jest zajęta."), LibraPC.getController().updatePbxTypeString("LibraWeb"));
                        return;
                    }
                }
                controller.changeButtonsSetNameRequest(newName, jcmbButtonsSets.getSelectedIndex());
                // Reselects the same position after the request, so the renamed set stays selected
                // even if the combo has been refilled.
                jcmbButtonsSets.setSelectedIndex(index);
            }
        }
    }
    private void jbtnAddButtonsSetActionPerformed(ActionEvent evt) {
        if (controller != null) {
            // A false result is reported as a name that is already taken.
            if (!controller.addButtonsSetRequest(jtxfAddButtonsSet.getText())) {
                InternalDialog.showError(I18UIManager.getString("jbtnAddButtonsSet.error.message",
                        "Wybrana nazwa już jest zajęta."), LibraPC.getController().updatePbxTypeString("LibraWeb"));
            } else {
                // Selects the last entry in the set combo. Clearing the field afterwards disables
                // Add again through the document listener.
                jcmbButtonsSets.setSelectedIndex(jcmbButtonsSets.getItemCount() - 1);
                jtxfAddButtonsSet.setText("");
                if (jtblButtonsSet.getRowCount() > 0) {
                    jtblButtonsSet.setRowSelectionInterval(0, 0);
                }
            }
        }
    }
    private void jcmbRemoveButtonsSetItemStateChanged(ItemEvent evt) {
        // Remove is enabled only for an editable panel while a set is selected in this combo.
        if (jcmbRemoveButtonsSet.getSelectedIndex() >= 0) {
          if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.ButtonsSets)){
            jbtnRemoveButtonsSet.setEnabled(true);
          }
        } else {
            jbtnRemoveButtonsSet.setEnabled(false);
        }
    }
    private void jbtnRemoveButtonsSetActionPerformed(ActionEvent evt) {
        int index = jcmbRemoveButtonsSet.getSelectedIndex();
        if (index >= 0) {
            String usageInfo = controller.getUsageInfo(index);
            // An empty usage string allows deletion after confirmation, where 0 is the first
            // option. A non-empty string lists where the set is used and deletes nothing.
            if (usageInfo.isEmpty()) {
                if (InternalDialog.showConfirm(I18UIManager.getString("SET_DELETE_CONFIRM", "Czy na pewno chcesz usunąć zestaw przycisków?")) == 0) {
                    if (controller != null) {
                        controller.removeButtonsSetRequest(index);
                    }
                }
            } else {
                InternalDialog.showUsageInfo(I18UIManager.getString("buttonset_used_in", "Zestaw jest używany w:"), usageInfo);
            }
        }
    }
    private void jbtnDuplicateActionPerformed(ActionEvent evt) {
        if (jcmbRemoveButtonsSet.getSelectedIndex() >= 0 && controller.canAddMoreButtonsSetsRequest()) {
            if (controller != null) {
                controller.duplicateButtonsSetRequest(jcmbRemoveButtonsSet.getSelectedIndex());
                jcmbButtonsSets.setSelectedIndex(jcmbButtonsSets.getItemCount() - 1);
                jbtnDuplicate.setEnabled(controller.canAddMoreButtonsSetsRequest());
            }
        }
    }
    private void jtxfAddButtonsSetKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // doClick fires no action while the button is disabled, so Enter adds a set only when
            // Add is enabled.
            jbtnAddButtonsSet.doClick();
        }
    }
    private void jcmbButtonsSetsPopupMenuWillBecomeVisible(PopupMenuEvent evt) {
        changeComboPopupWidth(evt);
    }
    private void jcmbRemoveButtonsSetPopupMenuWillBecomeVisible(PopupMenuEvent evt) {
        changeComboPopupWidth(evt);
    }
    // Variables declaration - do not modify
    private JButton jbtnAddButtonsSet;
    private JButton jbtnChangeName;
    private JButton jbtnDuplicate;
    private JButton jbtnRemoveButtonsSet;
    /**
     * Its selected position is the set index passed with every controller request from this panel.
     */
    private JComboBox jcmbButtonsSets;
    /**
     * Holds the same names as jcmbButtonsSets, and its selection follows that combo.
     */
    private JComboBox jcmbRemoveButtonsSet;
    private JLabel jlblSelectedSet;
    private JLabel jlblSpacer1;
    private JPanel jpnlCenter;
    private JPanel jpnlRow1;
    private JPanel jpnlRow2;
    private JPanel jpnlTop;
    private JScrollPane jscpButtonSet;
    private JXTable jtblButtonsSet;
    private JTextField jtxfAddButtonsSet;
    // End of variables declaration
}
