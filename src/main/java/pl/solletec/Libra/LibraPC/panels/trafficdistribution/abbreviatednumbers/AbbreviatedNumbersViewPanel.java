/*
 * Shows a table of abbreviated numbers, each paired with a real number, with a text field and add
 * button for new entries, a no-restriction checkbox, a remove-all button and a per-row delete
 * button. The panel implements the view interface of AbbreviatedNumbersController: user actions
 * become controller requests, and updateView(data) loads the controller's snapshot into the table
 * model. Cell edits reach the controller through a table model listener that calls changeNumberIn
 * or changeNumberOut. selectedRowId is shared by the model listener, the selection listener and
 * the delete editor, and always holds a model row index or -1. The constructor must run
 * initComponents before initAbbrNumbersTable, because the latter casts and decorates the table
 * that initComponents creates.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.abbreviatednumbers;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18AbstractTableModel;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.CustomDefaultTableCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.NumberCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;

public class AbbreviatedNumbersViewPanel extends JPanel implements AbbreviatedNumbersController.IAbbreviatedNumbersView, IPTab {

    /**
     * Created in initAbbrNumbersTable and keyed by this class's canonical name together with the
     * string "jtblAbbrNumbers".
     */
    private TableColumnsWidthSaver saver;
    private final AbbreviatedNumbersController controller;

    private final UserLevelController ulc;

    /**
     * Holds the last snapshot given to updateView and is null until then. The model listener and
     * changeNumberIn read data.numbersIn, so abbreviated-number edits need updateView to have run
     * first.
     */
    private AbbreviatedNumbersController.AbbrNumbersData data; // wartości wyświetlane w tabeli

    /**
     * Delegates to ulc. At level 1 it disables the input controls and table editing; at level 2 it
     * does the same only when the panel is not editable for that user.
     */
    public void hideLevelImposedComponents() {
      ulc.hideLevelImposedComponents();
    } // hideLevelImposedComponents

    /**
     * Stores the abbreviated and real numbers as two parallel arrays, data[0] and data[1], which
     * must have equal lengths. The delete column is not stored; it returns the same label for
     * every row.
     */
    public static class AbbrNumbersTableModel extends I18AbstractTableModel {

        /**
         * Each constant's ordinal is its column index, and convert relies on this. An index
         * outside 0..2 throws ArrayIndexOutOfBoundsException from values()[columnIndex].
         */
        public enum Column {
            ABBREVIATED ("Numer skrócony"),
            NUMBER ("Numer rzeczywisty"),
            DELETE ("Usuń");

            /**
             * Starts as the Polish default and is replaced by updateLocale with the text found
             * under the constant's name, for example "ABBREVIATED".
             */
            private String columnName; // nazwa kolumny, z lokalizacją

            private Column(String columnName) {
                this.columnName = columnName;
            }

            private String getColumnName() {
                return this.columnName;
            }

            private void setColumnHeader(String name) {
                this.columnName = name;
            }

            private static Column convert(int columnIndex) {
                return values()[columnIndex];
            }
            
            /**
             * Each lookup passes the current columnName as its default, so a missing key keeps the
             * header from the previous locale rather than going back to the Polish text.
             */
            private static void updateLocale() {
                for (Column type : Column.values()) {
                    String columnName = I18UIManager.getString(type.toString(),type.columnName);
                    type.setColumnHeader(columnName);
                }
            }
            
            /**
             * Headers change here only in the enum; the panel's own updateLocale copies them into
             * the table column headers.
             */
            public static void registerI18UIManagerListener() {      
              I18UIManager.Instance().addI18UIManagerListener(
                      new I18UIManager.I18UIManagerListener() {
                          public void localeChanged(I18UIManager.LocaleEvent evt) {
                              updateLocale();
                          }
                       });
            }
         }

        /**
         * Starts as two empty arrays so getRowCount returns 0 before setData. setData stores the
         * given array reference as it is.
         */
        private String [][] data = new String[2][0];
        private boolean isEditable = true;
        /**
         * Read once when the model is built, so the label in the delete cells does not follow
         * later locale changes.
         */
        private String DELETE = I18UIManager.getString("delete_str", "Usuń");

        @Override
        public int getRowCount() {
            return data[0].length;
        } // getRowCount

        @Override
        public int getColumnCount() {
            return Column.values().length;
        } // getColumnCount

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // For example, columnIndex 1 maps to NUMBER and returns data[1][rowIndex]; columnIndex
            // 2 returns the delete label whatever the row.
            switch (Column.convert(columnIndex)) {
                case ABBREVIATED:
                    return data[0][rowIndex];
                case NUMBER:
                    return data[1][rowIndex];
                case DELETE:
                    return DELETE;
                default:
                    return null;
            }
        } // getValueAt

        @Override
        public String getColumnName(int columnIndex) {
          return Column.convert(columnIndex).getColumnName();
        } // getColumnName

        @Override
        public Class getColumnClass(int columnIndex) {
            return String.class;
        } // getColumnClass

        @Override
        public boolean isCellEditable(int row, int col) {
            Column c = Column.convert(col);
            // All three columns are listed, so editability depends only on isEditable. The DELETE
            // column must be editable for its button editor to receive clicks.
            if(isEditable && (c == Column.ABBREVIATED || c == Column.NUMBER || c == Column.DELETE)) {
                return true;
            }
            return false;
        } // isCellEditable

        @Override
        public void setValueAt(Object value, int row, int col) {
            // A write to DELETE changes nothing, but it still fires a cell-updated event; the
            // panel's listener ignores that column.
            switch(Column.convert(col)) {
                case ABBREVIATED:
                  data[0][row] = (String)value;
                  break;
                case NUMBER:
                  data[1][row] = (String)value;
                 break;
                default:
                   break;
            }
            // This event drives the panel's model listener, which forwards the edit to the
            // controller. When changeNumberIn restores an old value through this method, the
            // listener sees a value equal to data.numbersIn and does not recurse.
            fireTableCellUpdated(row, col);
        } // setValueAt

        /**
         * Set to false by the level-1 user restriction; it affects only isCellEditable.
         */
        public void setIsEditable(boolean isEditable) {
          this.isEditable = isEditable;
        } // setIsEditable

        /**
         * fireTableDataChanged sends an event whose column is ALL_COLUMNS (-1), so the panel's
         * listener takes its else branch and resets selectedRowId to -1.
         */
        public void setData(String [][] data) {
          this.data = data;
          fireTableDataChanged();
        } // setData
    } // AbbrNumbersTableModel

    /**
     * Model row index of the current row, or -1 when there is none.
     */
    private int selectedRowId = -1;
    private JButton jbtnAdd;
    private JButton jbtnRemoveAll;
    private JCheckBox jchbNoRestriction;
    private JPanel jpnlCenter;
    private JPanel jpnlTop;
    private JScrollPane jscpAbbrNumbers;
    private JXTable jtblAbbrNumbers;
    private JTextField jtxfNumberIn;

    // ******************************
    // AbbreviatedNumbersNumberInTableCellEditor
    // ******************************

    private class AbbreviatedNumbersNumberInTableCellEditor extends AbstractCellEditor
      implements TableCellEditor {

      private final JTextField jtf;

      public AbbreviatedNumbersNumberInTableCellEditor() {
        jtf = new JTextField();
        jtf.setDocument(new PDocument("^([0-9]|#|\\*){1,16}$"));
      } // Constructor

      @Override
      public Object getCellEditorValue() {
        return jtf.getText();
      } // getCellEditorValue

      @Override
      public Component getTableCellEditorComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   int row,
                                                   int column) {
        // value comes from the model's data arrays; a null cell would throw here.
        jtf.setText(value.toString());
        return jtf;
      } // getTableCellEditorComponent
    } // class AbbreviatedNumbersNumberInTableCellEditor

    /**
     * The model listener and the ulc override both use components from initComponents, so it runs
     * first; updateLocale runs last, once every component exists.
     */
    public AbbreviatedNumbersViewPanel() {
      initComponents();
      initAbbrNumbersTable();
      controller = new AbbreviatedNumbersController(this);

      ulc = new UserLevelController() {
            protected void level1_User1() {
                jtxfNumberIn.setEnabled(false);
                jbtnAdd.setEnabled(false);
                jchbNoRestriction.setEnabled(false);
                jbtnRemoveAll.setEnabled(false);
                AbbrNumbersTableModel antm = (AbbrNumbersTableModel)jtblAbbrNumbers.getModel();
                antm.setIsEditable(false);
            }

            protected void level2_User2() {
                // Level 2 falls back to the full level-1 lock only when the AbbreviatedNumbers
                // panel is restricted for this user.
                if(!isPanelEditable(RestrictedPanel.AbbreviatedNumbers)) {
                  level1_User1();
                }
            }

         };
       updateLocale();
    } // Constructor

    private void initAbbrNumbersTable() {
        // The abbreviated column is given 50 and the real-number column 250, before the width
        // saver is attached.
        jtblAbbrNumbers.getColumnModel().getColumn(AbbrNumbersTableModel.Column.ABBREVIATED.ordinal()).setPreferredWidth(50);
        jtblAbbrNumbers.getColumnModel().getColumn(AbbrNumbersTableModel.Column.NUMBER.ordinal()).setPreferredWidth(250);

        saver = new TableColumnsWidthSaver(jtblAbbrNumbers, this.getClass().getCanonicalName(), "jtblAbbrNumbers");
        jtblAbbrNumbers.getTableHeader().setFont(new Font(jtblAbbrNumbers.getTableHeader().getFont().getName(), Font.BOLD, 12));
        jtblAbbrNumbers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        jtblAbbrNumbers.setHighlighters(HighlighterFactory.createSimpleStriping());

        // The two columns are validated differently: an abbreviated number allows up to 16
        // characters from digits, # and *, while a real number allows up to 24 and may also
        // contain p.
        jtblAbbrNumbers.getColumnModel().getColumn(AbbrNumbersTableModel.Column.ABBREVIATED.ordinal()).setCellEditor(
            new AbbreviatedNumbersNumberInTableCellEditor());
        jtblAbbrNumbers.getColumnModel().getColumn(AbbrNumbersTableModel.Column.NUMBER.ordinal()).setCellEditor(
            new NumberCellEditor("^([0-9]|#|\\*|p){1,24}$"));

        // Model events carry model row indices, so no view conversion is needed. For example,
        // editing model row 3, column 0, to " 12" trims it to "12". If data.numbersIn[3] differs,
        // changeNumberIn(3, "12") runs; if it is equal, nothing happens, which stops a restore
        // from looping.
        jtblAbbrNumbers.getModel().addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
                int row = e.getFirstRow();
                int column = e.getColumn();
                if(row >= 0 && column >= 0) {
                  selectedRowId = row;
                  TableModel model = (TableModel)e.getSource();
                  String dataStr = model.getValueAt(selectedRowId, column).toString().trim();

                  if(column == AbbrNumbersTableModel.Column.ABBREVIATED.ordinal()) {
                      if (!data.numbersIn[selectedRowId].equals(dataStr))
                        changeNumberIn(selectedRowId, dataStr);
                  } else if(column == AbbrNumbersTableModel.Column.NUMBER.ordinal()) {
                      // Any update event on the real-number column is forwarded, even if the text
                      // is unchanged.
                      changeNumberOut(selectedRowId, dataStr);
                  }
                } else {
                    selectedRowId = -1;
                }
            }

        });

        // A view row can differ from its model row once the sorter reorders rows, so the index is
        // converted before it is stored.
        jtblAbbrNumbers.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
              if (!e.getValueIsAdjusting()) {
                int tableRow = jtblAbbrNumbers.getSelectedRow();
                if (tableRow >=0) {
                  int modelRow = jtblAbbrNumbers.convertRowIndexToModel(tableRow);
                  selectedRowId = modelRow;
                } else {
                    selectedRowId = -1;
                }
              }
            }
        });

        TableRowSorter sorter = new TableRowSorter();
        sorter.setModel(jtblAbbrNumbers.getModel());
        // Drops the first character and compares the rest as ints. For example, "*12" against "*3"
        // gives 12 - 3 = 9, so "*3" sorts first. A one-character value such as "5" leaves an empty
        // string, and a value longer than int range fails to parse; either exception makes the
        // pair compare as equal.
        sorter.setComparator(0, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
              try{
                String s1 = o1.toString();
                String s2 = o2.toString();
                int i1 = Integer.valueOf(s1.substring(1).trim());
                int i2 = Integer.valueOf(s2.substring(1).trim());
                return i1 - i2;
              } catch(Exception ex) {
                 return 0;
              }
            }

        });

        jtblAbbrNumbers.getColumnModel().getColumn(AbbrNumbersTableModel.Column.DELETE.ordinal()).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"));
        // The button's action reads the view's selected row, checks it against the row count, asks
        // for confirmation (proceeding only when showConfirm returns 0), then converts it to a
        // model row before removal.
        jtblAbbrNumbers.getColumnModel().getColumn(AbbrNumbersTableModel.Column.DELETE.ordinal()).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/remove.png") {

          private static final long serialVersionUID = 1L;

          @Override
          public void actionPerformed(ActionEvent e) {
             int row = jtblAbbrNumbers.getSelectedRow();
             int rowcount = jtblAbbrNumbers.getRowCount();
             if(row >= 0 && row < rowcount) {
                 if(InternalDialog.showConfirm(I18UIManager.getString("REALLY_REMOVE", "Czy na pewno usunąć wpis?")) == 0) {
                    int modelRow = jtblAbbrNumbers.convertRowIndexToModel(row);
                    selectedRowId = modelRow;
                    removeEntry(selectedRowId);
                 }
             }
          }
        });

        jtblAbbrNumbers.setRowSorter(sorter);

        // The model reports String for every column, and JTable looks up renderers by walking
        // superclasses, so this Object renderer covers every column without its own renderer.
        jtblAbbrNumbers.setDefaultRenderer(Object.class, new CustomDefaultTableCellRenderer());
    } // initAbbrNumbersTable

    /**
     * row is a model index; every caller converts from view indices first.
     */
    private void removeEntry(int row) {
      controller.removeEntryRequest(row);
    } // removeEntry

    private void changeNumberIn(int rowId, String dataStr) {
       TableModel model = jtblAbbrNumbers.getModel();
       // The edit ends before a message takes the focus, or the table stops it again.
       jtblAbbrNumbers.removeEditor();
       // On EMPTY, EXISTS or SIMILAR the old value from data.numbersIn is written back before the
       // error is shown. That write fires an event the listener ignores, because the value then
       // matches data.
       switch(controller.numberInCheckRequest(rowId, dataStr)) {
          case EMPTY:
             model.setValueAt(data.numbersIn[rowId], rowId, AbbrNumbersTableModel.Column.ABBREVIATED.ordinal());
             InternalDialog.showError(I18UIManager.getString("emptyNumber_str", "Numer skrócony nie może być pusty."));
          break;
          case EXISTS:
             model.setValueAt(data.numbersIn[rowId], rowId, AbbrNumbersTableModel.Column.ABBREVIATED.ordinal());
             InternalDialog.showError(I18UIManager.getString("alreadyExists_str", "Istnieje już wpis o podanym numerze."));
          break;
          case SIMILAR:
             model.setValueAt(data.numbersIn[rowId], rowId, AbbrNumbersTableModel.Column.ABBREVIATED.ordinal());
             InternalDialog.showError(I18UIManager.getString("similarNumber_str", "Konflikt między numerami skróconymi."));
          break;
          case OK:
             controller.numberInChangeRequest(rowId, dataStr);
             // Keeping data in step with the accepted value matters: otherwise re-entering the
             // previous number later would look unchanged to the listener and never reach the
             // controller.
             data.numbersIn[rowId] = dataStr;
          break;
       }
    } // changeNumberIn

    private void changeNumberOut(int rowId, String dataStr) {
       // The trimmed text and model row go straight to the controller without a local check.
       if(!controller.numberOutChangeRequest(rowId, dataStr)) {

        }
    } // changeNumberOut

    @Override
    public void updateView(AbbreviatedNumbersController.AbbrNumbersData data) {
        this.data = data;

        AbbrNumbersTableModel tableModel = (AbbrNumbersTableModel)jtblAbbrNumbers.getModel();
        String [][] tableData = new String[2][this.data.numbersIn.length];
        for(int i = 0; i<tableData[0].length; i++) {
           tableData[0][i] = this.data.numbersIn[i];
           tableData[1][i] = this.data.numbersOut[i];
        }
        tableModel.setData(tableData);
        if(jtblAbbrNumbers.getRowCount() > 0)
           jtblAbbrNumbers.setRowSelectionInterval(0,0);

        // setSelected fires no ActionEvent, so this does not send nonRestrictiveChangeRequest back
        // to the controller.
        jchbNoRestriction.setSelected(data.nonRestrictive);
    } // updateView
    
    /**
     * Texts are refreshed first, then fresh data is requested from the controller.
     */
    public void localeChanged() {
       updateLocale();
       controller.updateViewRequest();
    } // localeChanged
    
    /**
     * Header texts come from the Column enum, which its own locale listener updates; the delete
     * column's header is not set here. The add button falls back to its current text when no
     * translation exists.
     */
    private void updateLocale() {
      jtblAbbrNumbers.getColumnModel().getColumn(AbbrNumbersTableModel.Column.ABBREVIATED.ordinal()).setHeaderValue(AbbrNumbersTableModel.Column.ABBREVIATED.getColumnName());
      jtblAbbrNumbers.getColumnModel().getColumn(AbbrNumbersTableModel.Column.NUMBER.ordinal()).setHeaderValue(AbbrNumbersTableModel.Column.NUMBER.getColumnName());     
      jchbNoRestriction.setText(I18UIManager.getString("jchbNoRestriction.text", "Bez ograniczeń"));
      jbtnRemoveAll.setText(I18UIManager.getString("jbtnRemoveAll.text", "Usuń wszystkie"));
      jbtnAdd.setText(I18UIManager.getString("jbtnAdd.text", jbtnAdd.getText()));
      jtblAbbrNumbers.setLocale(Locale.getDefault());
    } // updateLocale

    public void disposeView() {
      controller.disposeViewRequest();
    } // disposeView

    public void updateView() {
      controller.updateViewRequest();
    } // updateView

    /**
     * Committing a pending edit calls setValueAt, which fires the model listener and reaches the
     * controller just like a normal edit.
     */
    public void stopTableEditing() {
      if(jtblAbbrNumbers.getCellEditor()!= null)
       jtblAbbrNumbers.getCellEditor().stopCellEditing();
    } // stopTableEditing

    /**
     * Builds a left-aligned top row with the field, add button, checkbox and remove-all button,
     * and puts the table in a scroll pane with a 12-pixel margin below it.
     */
    private void initComponents() {

        jpnlTop = new JPanel();
        jtxfNumberIn = new JTextField();
        jbtnAdd = new JButton();
        jchbNoRestriction = new JCheckBox();
        jbtnRemoveAll = new JButton();
        jpnlCenter = new JPanel();
        jscpAbbrNumbers = new JScrollPane();
        jtblAbbrNumbers = new JXTable();

        setLayout(new BorderLayout());

        jpnlTop.setLayout(new FlowLayout(FlowLayout.LEFT, 12, 12));

        jtxfNumberIn.setDocument(new PDocument("^([0-9]|#|\\*){1,16}$"));
        jtxfNumberIn.setMinimumSize(new Dimension(150, 20));
        jtxfNumberIn.setPreferredSize(new Dimension(150, 20));
        jtxfNumberIn.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                jtxfNumberInKeyPressed(evt);
            }
        });
        jpnlTop.add(jtxfNumberIn);

        jbtnAdd.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png"))); // NOI18N
        jbtnAdd.setText("Dodaj");
        jbtnAdd.setFocusable(false);
        jbtnAdd.setHorizontalTextPosition(SwingConstants.RIGHT);
        jbtnAdd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnAddActionPerformed(evt);
            }
        });
        jpnlTop.add(jbtnAdd);

        jchbNoRestriction.setText("Bez ograniczeń");
        jchbNoRestriction.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jchbNoRestrictionActionPerformed(evt);
            }
        });
        jpnlTop.add(jchbNoRestriction);

        jbtnRemoveAll.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"))); // NOI18N
        jbtnRemoveAll.setText("Usuń wszystkie");
        jbtnRemoveAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnRemoveAllActionPerformed(evt);
            }
        });
        jpnlTop.add(jbtnRemoveAll);

        add(jpnlTop, BorderLayout.NORTH);

        jpnlCenter.setBorder(BorderFactory.createEmptyBorder(1, 12, 12, 12));
        jpnlCenter.setLayout(new BorderLayout());

        // The model is installed here because initAbbrNumbersTable casts it to
        // AbbrNumbersTableModel and adds listeners to it.
        jtblAbbrNumbers.setModel(new AbbrNumbersTableModel());
        jtblAbbrNumbers.setColumnControlVisible(true);
        jtblAbbrNumbers.setRowHeight(25);
        jtblAbbrNumbers.getTableHeader().setReorderingAllowed(false);
        jscpAbbrNumbers.setViewportView(jtblAbbrNumbers);

        jpnlCenter.add(jscpAbbrNumbers, BorderLayout.CENTER);

        add(jpnlCenter, BorderLayout.CENTER);
    } // initComponents//GEN-END:initComponents

    private void jchbNoRestrictionActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbNoRestrictionActionPerformed
      // Guards against events that arrive before the constructor has assigned the controller.
      if(controller != null) {
        if(!controller.nonRestrictiveChangeRequest(jchbNoRestriction.isSelected())) {

        }
      }
    } // jchbNoRestrictionActionPerformed//GEN-LAST:event_jchbNoRestrictionActionPerformed

    private void jbtnRemoveAllActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnRemoveAllActionPerformed
        if (controller != null) {
            if (InternalDialog.showConfirm(I18UIManager.getString("REALLY_REMOVE_ALL", "Czy na pewno usunąć wpisy?")) == 0) {
                // The view is refreshed only when the controller reports success.
                if (controller.numbersRemoveAllRequest()) {
                    updateView();
                }
            }
        }
    } // jbtnRemoveAllActionPerformed//GEN-LAST:event_jbtnRemoveAllActionPerformed

    private void jbtnAddActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnAddActionPerformed
        String numberIn = jtxfNumberIn.getText();
        // The capacity check runs first. The checker is called with row -1, meaning the number
        // belongs to no existing row. On OK the field is cleared. The limit message fills %s with
        // the fixed 1000.
        if(controller.canAddMoreEntriesRequest()) {
            switch (controller.numberInCheckRequest(-1, numberIn)) {
                case EMPTY:
                    InternalDialog.showError(I18UIManager.getString("emptyNumber_str", "Numer skrócony nie może być pusty."));
                    break;
                case EXISTS:
                    InternalDialog.showError(I18UIManager.getString("alreadyExists_str", "Istnieje już wpis o podanym numerze."));
                    break;
                case SIMILAR:
                    InternalDialog.showError(I18UIManager.getString("similarNumber_str", "Konflikt między numerami skróconymi."));
                    break;
                case OK:
                    controller.addEntryRequest(numberIn);
                    jtxfNumberIn.setText("");
                    break;
            }
        } else {
            InternalDialog.showError(String.format(I18UIManager.getString("tooManyEntries_str", "Liczba wpisów nie może przekraczać %s!"), String.valueOf(1000)));
        }
        // Runs whatever the outcome and selects the last row in the current sort order, which sets
        // selectedRowId through the selection listener.
        if(jtblAbbrNumbers.getRowCount() > 0)
           jtblAbbrNumbers.setRowSelectionInterval(jtblAbbrNumbers.getRowCount()-1,jtblAbbrNumbers.getRowCount()-1);
    } // jbtnAddActionPerformed//GEN-LAST:event_jbtnAddActionPerformed

    private void jtxfNumberInKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jtxfNumberInKeyPressed
        // Enter with non-empty text calls doClick, so it takes the same path as clicking the add
        // button.
        if(evt.getKeyCode() == KeyEvent.VK_ENTER) {
          if(jtxfNumberIn.getText().length()> 0)
            jbtnAdd.doClick();
        }
    } // jtxfNumberInKeyPressed//GEN-LAST:event_jtxfNumberInKeyPressed
}
