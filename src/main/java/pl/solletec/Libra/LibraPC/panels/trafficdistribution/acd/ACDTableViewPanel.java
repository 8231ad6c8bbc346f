/*
 * Shows and edits one ACD table as a Swing grid with these columns: prefix, VIP flag, receiver
 * type, receiver value and a remove button. It hands every change to an ACDTableController. The
 * controller pushes data back through updateView, which reloads the lookup arrays, rebuilds the
 * receiver and number editors from them and refills the SimpleTableModel. Single-cell edits reach
 * tableModelListener, which turns them into controller requests and usually asks for a fresh
 * updateView. Stored receivers are ids, and the view shows text. getRecipientFromId and
 * getValueFromRecipient convert between the two through the same arrays, so those arrays must be
 * loaded before rows are built or edits are read.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.acd;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;
import org.jdesktop.swingx.autocomplete.ComboBoxCellEditor;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes.ReceiverType;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.acd.ACDTableController.ACDTableData.ACDEntryData;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.acd.ACDTableController.DOutItem;
import pl.solletec.Libra.LibraPC.swing.Item;
import pl.solletec.Libra.LibraPC.swing.Items;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.CheckBoxCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.CustomDefaultTableCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.PDefaultCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.SimpleTableModel;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;
import pl.solletec.Libra.LibraPC.toolbox.Pair;

/**
 * Implements the controller's view interface. The constructor must build the widgets and the
 * prefix combo before it creates the controller, because updateLocale touches them and the
 * controller is only assigned afterwards.
 */
public class ACDTableViewPanel extends JPanel implements ACDTableController.IACDTableView {
  /* Table that selects the text and focuses the editor component when editing starts */
  public class CustomTable extends JTable {

    private static final long serialVersionUID = -8855616864660280561L;

    public CustomTable(TableModel tableModel) {
      super(tableModel);
    }

    @Override
    public Component prepareEditor(TableCellEditor editor, int row, int column) {
      final Component comp = super.prepareEditor(editor, row, column);
      if (comp instanceof JTextComponent) {
        ((JTextComponent) comp).selectAll();
      };
      // The focus request is deferred to a later event-queue turn, after the table has added the
      // editor component to itself; asking for focus at this point could run before the component
      // is in the hierarchy.
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          comp.requestFocusInWindow();
        }
      });
      return comp;
    }
  }

  /**
   * Declaration order is the model column order: every ordinal is used as a model column index, so
   * the arrays built below must list columns in this same order. The name field is static shared
   * state that locale changes rewrite for every panel.
   */
  public static enum Headers {

    LP("Lp."), LM_PREFIX("Prefiks z miasta"), VIP("VIP"), RECEIVER("Odbiorca dzwonienia"), NUMBER("Numer"), REMOVE("Usuń");
    private String name;

    Headers(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }

    public static String[] getHeaders() {
      return new String[]{LP.name, LM_PREFIX.name, VIP.name, RECEIVER.name, NUMBER.name,
                REMOVE.name
      };
    }

    /**
     * VIP is the only Boolean column; its text comes back as "true" or "false" in the listener.
     */
    public static Class[] getHeaderClasses() {
      return new Class[]{String.class, String.class, Boolean.class, String.class, String.class,
                String.class
      };
    }

    /**
     * LP is left out, so the running row number cannot be edited.
     */
    public static Integer[] getEditableColumns() {
      return new Integer[]{LM_PREFIX.ordinal(), VIP.ordinal(), RECEIVER.ordinal(),
                NUMBER.ordinal(),
                REMOVE.ordinal()
      };
    }

    /**
     * Looks each entry up under its constant name, with the current text as the fallback, so a
     * missing key keeps whatever text the entry already had.
     */
    private static void updateLocale() {
      for (Headers header : Headers.values()) {
        header.name = I18UIManager.getString(header.toString(), header.name);
      }
    }

    /**
     * Each call adds one more listener, and every added listener rewrites the names again on a
     * locale change.
     */
    public static void registerI18UIManagerListener() {
      I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {
        @Override
        public void localeChanged(I18UIManager.LocaleEvent evt) {
          Headers.updateLocale();
        }
      });
    }
  }

  private static class NumberComboBoxEditor extends BasicComboBoxEditor {

    /**
     * The combo's text field gets a PDocument built from the given pattern; updateLocale supplies
     * a pattern that accepts the localized unavailable text or 1 to 16 digits.
     */
    public NumberComboBoxEditor(String pattern) {
      editor.setDocument(new PDocument(pattern));
    }
  }
  /**
   * Both localized strings are reloaded by updateLocale. unavailableStr is the on-screen form of
   * the stored prefix token "unavailable" and is translated in both directions.
   */
  private String overflowErrorStr = I18UIManager.getString("OVERFLOW_ERROR", "Liczba wpisów nie może przekraczać 1000!");
  private String unavailableStr = I18UIManager.getString("UNAVAILABLE", "Niedostępny");
  /**
   * Editable combo used as the prefix cell editor; its only list item is the unavailable text, and
   * anything else is typed.
   */
  private JComboBox jcmbLmPrefix;
  private final ACDTableController controller;
  private final UserLevelController ulc;
  /**
   * For SUBSCRIBER, GWWGROUP, TRAFFICSCHEME and AOUT, a receiver id is the position of its text in
   * the matching array. For example, id 2 means extNumbers[2]. These start values last only until
   * the constructor loads the controller's lists.
   */
  private String[] extNumbers = new String[]{""};
  private String[] groups = new String[]{""};
  private String[] coclasses = new String[]{""};
  private String[] analogOutputs = new String[0];
  /**
   * DOUT and TRANSIT items carry their own keys and ids, so lookups for them search by key, id or
   * text rather than by position.
   */
  private DOutItem[] digitalOutputs = new DOutItem[0];
  private Items colines = new Items();
  /**
   * Switched off while updateView rebuilds the table and switched back on in its finally block.
   */
  private final TableColumnsWidthSaver saver;
  /**
   * Reacts only to UPDATE events for one concrete cell; events for inserts, deletes or for every
   * row or column (index -1) are ignored.
   */
  private TableModelListener tableModelListener = new TableModelListener() {
    @Override
    public void tableChanged(TableModelEvent e) {
      int row = e.getFirstRow();
      int column = e.getColumn();
      if (row >= 0 && column >= 0 && e.getType() == TableModelEvent.UPDATE) {
        TableModel model = (TableModel) e.getSource();
        String columnName = Headers.values()[column].getName();
        // Columns are matched through the Headers entry at the model column index, so the match
        // follows the current locale.
        String dataStr = model.getValueAt(row, column).toString().trim();
        // Only the RECEIVER branch uses this value; that branch tolerates null.
        ReceiverType receiverType = ReceiverType.getByName(dataStr);
        if (columnName.equals(Headers.LM_PREFIX.getName())) {
          // Maps the display text back to the stored token. For example, with the Polish text,
          // typing "Niedostępny" sends "unavailable", and "123" is sent unchanged. The check
          // result decides between storing the prefix and showing the "prefix exists" error.
          if (controller.checkNumberRequest(row, dataStr.equals(unavailableStr) ? "unavailable" : dataStr)) {
            int entryRowIndex = controller.setNumberRequest(row, dataStr.equals(unavailableStr) ? "unavailable" : dataStr);
            controller.updateViewRequest();
            // setNumberRequest returns a model row; converting it to a view row keeps the edited
            // entry selected where it now appears, and the range check skips selection when the
            // result is -1 or past the end.
            entryRowIndex = jtblACD.convertRowIndexToView(entryRowIndex);
            if (entryRowIndex >= 0 && entryRowIndex < jtblACD.getRowCount()) {
              jtblACD.setRowSelectionInterval(entryRowIndex, entryRowIndex);
            }
          } else {
            // The listener is detached while the dialog is open, so table updates raised in that
            // time are not handled here again; the view refresh afterwards puts back the stored
            // prefix.
            jtblACD.getModel().removeTableModelListener(tableModelListener);
            InternalDialog.showError(I18UIManager.getString("prefix.error", "Prefiks już istnieje"));
            jtblACD.getModel().addTableModelListener(tableModelListener);
            controller.updateViewRequest();
          }

        } else if (columnName.equals(Headers.VIP.getName())) {
          // Boolean.valueOf gives true only for the text "true", ignoring case; any other text
          // clears VIP.
          controller.setReceiverVipRequest(row, Boolean.valueOf(dataStr));
        } else if (columnName.equals(Headers.RECEIVER.getName())) {
          // Acts only on a real type change, so choosing the same type again keeps the current
          // receiver value.
          if (controller.getReceiverTypeRequest(row) != receiverType) {
            controller.setReceiverTypeRequest(row, receiverType);
            if (null != receiverType) {
              // Each case fills NUMBER with the first choice for the new type and resets the
              // stored value. The [0] reads depend on updateView offering a type in the receiver
              // combo only when its list is non-empty; for example, AOUT is listed only when
              // analogOutputs.length > 0.
              switch (receiverType) {
                case SUBSCRIBER:
                  model.setValueAt(extNumbers[0], row, Headers.NUMBER.ordinal());
                  controller.setReceiverValueRequest(row, 0, "");
                  break;
                case GWWGROUP:
                  model.setValueAt(groups[0], row, Headers.NUMBER.ordinal());
                  controller.setReceiverValueRequest(row, 0, "");
                  break;
                case TRAFFICSCHEME:
                  model.setValueAt(coclasses[0], row, Headers.NUMBER.ordinal());
                  controller.setReceiverValueRequest(row, 0, "");
                  break;
                case MODEM:
                  model.setValueAt(controller.getModemNumber(), row, Headers.NUMBER.ordinal());
                  controller.setReceiverValueRequest(row, 0, "");
                  break;
                case AOUT:
                  model.setValueAt(analogOutputs[0], row, Headers.NUMBER.ordinal());
                  controller.setReceiverValueRequest(row, 0, "");
                  break;
                case DOUT:
                  // DOUT and TRANSIT store the first item's own key or id instead of 0, because
                  // their ids are not positions.
                  model.setValueAt(digitalOutputs[0].val, row, Headers.NUMBER.ordinal());
                  controller.setReceiverValueRequest(row, digitalOutputs[0].key, "");
                  break;
                case TRANSIT:
                  Item coline = colines.get(0);
                  model.setValueAt(coline.getName(), row, Headers.NUMBER.ordinal());
                  controller.setReceiverValueRequest(row, coline.getId(), "");
                  break;
                // NONE, REJECT, IGNORE and LINKSUBSCRIBER have no preset value, so the cell is
                // blanked.
                default:
                  model.setValueAt("", row, Headers.NUMBER.ordinal());
                  controller.setReceiverValueRequest(row, 0, "");
                  break;
              }
            }
          }
        } else if (columnName.equals(Headers.NUMBER.getName())) {
          // Rebuilds the receiver from the row's two texts and converts it back into an id and a
          // free-text value. For example, SUBSCRIBER with "102" and extNumbers {"101","102"} gives
          // (1, ""), and LINKSUBSCRIBER with "555" gives (0, "555").
          Pair<Integer, String> valueFromRecipient = getValueFromRecipient(
                  new Recipient(ReceiverType.getByName(
                  (String) model.getValueAt(row, Headers.RECEIVER.ordinal())),
                  (String) model.getValueAt(row, Headers.NUMBER.ordinal())));
          controller.setReceiverValueRequest(row, valueFromRecipient.key, valueFromRecipient.value);
        }
      }
    }
  };
  private javax.swing.JButton jbtnAdd;
  private javax.swing.JButton jbtnRemoveAll;
  private javax.swing.JPanel jpnlCenter;
  private javax.swing.JPanel jpnlTop;
  private javax.swing.JPanel jpnlTopLeft;
  private javax.swing.JPanel jpnlTopRight;
  private javax.swing.JScrollPane jscpTable;
  private JXTable jtblACD;
  private javax.swing.JTextField jtxfAdd;

  /**
   * What gets disabled is decided by the UserLevelController overrides set up in the constructor.
   */
  public void hideLevelImposedComponents() {
    ulc.hideLevelImposedComponents();
  }

  @Override
  public void updateView(ACDTableController.ACDTableData data) {
    // This is a view index remembered before the rows are replaced and restored at the end.
    int row = jtblACD.getSelectedRow();
    try {
      saver.setSaveEnabled(false);
      // The arrays are reloaded before anything else, because the new editors and
      // getRecipientFromId read them.
      extNumbers = controller.getExtensions();
      groups = controller.getGwwGroups();
      coclasses = controller.getCoLineClasses();
      analogOutputs = controller.getAOuts();
      digitalOutputs = controller.getDOuts();
      colines = controller.getCoLinesPraAndVoipOnly();

      // NONE, MODEM, REJECT, IGNORE and LINKSUBSCRIBER are always offered. The other types appear
      // only when their list has entries, and the listener's [0] defaults depend on that.
      ArrayList<String> recipts = new ArrayList<String>();
      recipts.add(ReceiverType.NONE.getName());
      if (extNumbers.length > 0) {
        recipts.add(ReceiverType.SUBSCRIBER.getName());
      }
      if (groups.length > 0) {
        recipts.add(ReceiverType.GWWGROUP.getName());
      }
      if (coclasses.length > 0) {
        recipts.add(ReceiverType.TRAFFICSCHEME.getName());
      }
      recipts.add(ReceiverType.MODEM.getName());
      if (analogOutputs.length > 0) {
        recipts.add(ReceiverType.AOUT.getName());
      }
      if (digitalOutputs.length > 0) {
        recipts.add(ReceiverType.DOUT.getName());
      }
      recipts.add(ReceiverType.REJECT.getName());
      recipts.add(ReceiverType.IGNORE.getName());
      if (colines.size() > 0) {
        recipts.add(ReceiverType.TRANSIT.getName());
      }
      recipts.add(ReceiverType.LINKSUBSCRIBER.getName());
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
      // The editors are rebuilt on every refresh because their combos copy the arrays when they
      // are created. Columns are found by model index so that hidden columns do not shift them.
      getModelColumn(jtblACD, Headers.RECEIVER.ordinal()).setCellEditor(new DefaultCellEditor(combo));

      getModelColumn(jtblACD, Headers.NUMBER.ordinal()).setCellEditor(new ACDTableNumberCellEditor());

      SimpleTableModel tableModel = (SimpleTableModel) jtblACD.getModel();
      tableModel.removeAllRows();
      // Rows are added in list order, so model row i is data.list entry i; the remove button and
      // the listener pass model rows to the controller on that basis. A receiverId outside its
      // array throws here, and the outer catch logs it and leaves only the rows built so far.
      for (int i = 0; i < data.list.size(); i++) {
        ACDEntryData entryData = data.list.get(i);
        Recipient r = getRecipientFromId(entryData);
        // LP is the 1-based row count stored as text, and the stored "unavailable" token is shown
        // as its localized text.
        tableModel.addRow(new Object[]{String.valueOf(tableModel.getRowCount() + 1),
                  entryData.number.equals("unavailable") ? unavailableStr : entryData.number,
                  entryData.vip, r.type.getName(),
                  r.value, Headers.REMOVE.getName()
        });
      }
      if (jtblACD.getRowCount() > 0) {
        // The old selection can be -1, or past the end after the list shrank (for example, row 5
        // with 3 rows left); setRowSelectionInterval then throws IllegalArgumentException, and the
        // exception is ignored so the rows stay unselected.
        try {
          jtblACD.setRowSelectionInterval(row, row);
        } catch (IllegalArgumentException e) {
        }
      }
    } catch (Exception e) {
      PLogger.get().severe(e.toString());
    } finally {
      saver.setSaveEnabled(true);
    }
  }

  /**
   * Widens a combo's popup to fit its longest item and never narrows it. Item widths are measured
   * with this panel's font, and a 28-pixel allowance is added. For example, if the longest item is
   * 150 px wide and the scroll pane wants 120, the scroll pane is set to 178.
   */
  private void changeComboPopupWidth(PopupMenuEvent evt) {
    JComboBox box = (JComboBox) evt.getSource();
    // Accessible child 0 of a combo UI is taken as its popup; any other kind of UI makes the
    // method return without changes.
    Object comp = box.getUI().getAccessibleChild(box, 0);
    if (!(comp instanceof JPopupMenu)) {
      return;
    }
    ComboPopup cp = (ComboPopup) comp;

    FontMetrics fm = cp.getList().getFontMetrics(getFont());
    int width = 0;

    for (int i = 0; i < cp.getList().getModel().getSize(); i++) {
      if (fm.stringWidth(cp.getList().getModel().getElementAt(i).toString()) > width) {
        width = fm.stringWidth(cp.getList().getModel().getElementAt(i).toString());
      }
    }

    Dimension popupSize = cp.getList().getPreferredSize();

    // The popup's first child is the scroll pane around the list, and its width sets the popup's
    // width.
    JComponent scrollPane = (JComponent) ((Container) cp).getComponent(0);

    Dimension scrollSize = scrollPane.getPreferredSize();
    if (scrollSize.width < width + 28) {
      popupSize.width = width + 28;
      scrollSize.width = popupSize.width;
      scrollPane.setPreferredSize(scrollSize);
      scrollPane.setMaximumSize(scrollSize);
    }
  }

  /**
   * Headers take whatever text the Headers entries hold when this runs. The controller refresh
   * then redraws the rows so that stored "unavailable" prefixes show the new text.
   */
  public void localeChanged() {
    updateLocale();
    controller.updateViewRequest();
  }

  /**
   * Searches hidden columns too, since the column control can hide columns and view positions then
   * no longer match model indexes; returns null when no column has that model index.
   */
  private static TableColumn getModelColumn(JXTable table, int modelIndex) {
    for (TableColumn c : table.getColumns(true))
      if (c.getModelIndex() == modelIndex)
        return c;
    return null;
  }

  /**
   * Runs once in the constructor before the controller exists, so it must not call the controller.
   * It also needs jcmbLmPrefix, jbtnAdd, jbtnRemoveAll and jtblACD to exist already.
   */
  private void updateLocale() {
    overflowErrorStr = I18UIManager.getString("OVERFLOW_ERROR", "Liczba wpisów nie może przekraczać 1000!");
    unavailableStr = I18UIManager.getString("UNAVAILABLE", "Niedostępny");
    jcmbLmPrefix.removeAllItems();
    jcmbLmPrefix.addItem(unavailableStr);
    // A new editor is needed because its pattern includes the unavailable text, which changes with
    // the locale.
    jcmbLmPrefix.setEditor(new NumberComboBoxEditor("(^" + unavailableStr + "$)|(" + "^([0-9]){1,16}$" + ")"));
    jbtnAdd.setText(I18UIManager.getString("jbtnAdd.text", "Dodaj"));
    jbtnRemoveAll.setText(I18UIManager.getString("jbtnRemoveAll.text", "Usuń wszystkie"));
    getModelColumn(jtblACD, Headers.LP.ordinal()).setHeaderValue(Headers.LP.getName());
    getModelColumn(jtblACD, Headers.LM_PREFIX.ordinal()).setHeaderValue(Headers.LM_PREFIX.getName());
    getModelColumn(jtblACD, Headers.VIP.ordinal()).setHeaderValue(Headers.VIP.getName());
    getModelColumn(jtblACD, Headers.RECEIVER.ordinal()).setHeaderValue(Headers.RECEIVER.getName());
    getModelColumn(jtblACD, Headers.NUMBER.ordinal()).setHeaderValue(Headers.NUMBER.getName());
    getModelColumn(jtblACD, Headers.REMOVE.ordinal()).setHeaderValue(Headers.REMOVE.getName());
    jtblACD.setLocale(Locale.getDefault());
  }

  public void disposeView() {
    controller.disposeViewRequest();
  }

  public void updateView() {
    controller.updateViewRequest();
  }

  public void acdTableIdRemoved(int id) {
    controller.acdTableIdRemovedRequest(id);
  }

  /**
   * Commits any edit in progress. Returns false only when the editor refuses to stop, and true
   * when nothing was being edited.
   */
  public boolean stopTableEditing() {
    if (jtblACD.isEditing()) {
      jtblACD.getCellEditor().stopCellEditing();
    }
    return !jtblACD.isEditing();
  }

  /**
   * Holds one widget per receiver type. Each time editing starts, it picks a widget from the row's
   * receiver text and stores the type in numberType for getCellEditorValue. Its combo lists are
   * copied from the arrays at construction, which is why updateView creates a new instance.
   */
  private class ACDTableNumberCellEditor extends AbstractCellEditor
          implements TableCellEditor {

    private JComboBox jcmbExtNumber;
    private JComboBox jcmbGroup;
    private JComboBox jcmbCoClasses;
    private JComboBox jcmbAnalogOutputs;
    private JComboBox jcmbDigitalOutputs;
    private ComboBoxCellEditor boxCellEditor;
    private JComboBox jcmbColines;
    private JTextField jtxfLinkSubscriber;
    /**
     * getCellEditorValue switches on this value, so it depends on an earlier
     * getTableCellEditorComponent call having set it.
     */
    private ReceiverType numberType;

    public ACDTableNumberCellEditor() {
      jcmbExtNumber = new JComboBox(extNumbers);
      AutoCompleteDecorator.decorate(jcmbExtNumber);
      jcmbExtNumber.addPopupMenuListener(new PopupMenuListener() {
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

      // The SwingX wrapper commits the autocompleting combo in a table; only the SUBSCRIBER case
      // goes through it, and the other combos are returned directly.
      boxCellEditor = new ComboBoxCellEditor(jcmbExtNumber);
      // Starts with nothing selected; each edit selects the cell's current value.
      jcmbExtNumber.setSelectedIndex(-1);
      jcmbExtNumber.setBorder(BorderFactory.createEmptyBorder());
      jcmbExtNumber.setOpaque(true);
      jcmbGroup = new JComboBox(groups);
      jcmbGroup.addPopupMenuListener(new PopupMenuListener() {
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
      jcmbGroup.setSelectedIndex(-1);
      jcmbGroup.setBorder(BorderFactory.createEmptyBorder());
      jcmbGroup.setOpaque(true);
      jcmbCoClasses = new JComboBox(coclasses);
      jcmbCoClasses.addPopupMenuListener(new PopupMenuListener() {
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
      jcmbCoClasses.setSelectedIndex(-1);
      jcmbCoClasses.setBorder(BorderFactory.createEmptyBorder());
      jcmbCoClasses.setOpaque(true);
      jcmbAnalogOutputs = new JComboBox(analogOutputs);
      jcmbAnalogOutputs.addPopupMenuListener(new PopupMenuListener() {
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

      // Holds only the DOUT display texts; getValueFromRecipient finds the key again by matching
      // the text.
      jcmbDigitalOutputs = new JComboBox();

      for (int i = 0; i < digitalOutputs.length; i++) {
        jcmbDigitalOutputs.addItem(digitalOutputs[i].val);
      }
      jcmbDigitalOutputs.addPopupMenuListener(new PopupMenuListener() {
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
      // Holds the line names only; TRANSIT ids are found again with findByName.
      jcmbColines = new JComboBox(colines.getNames());
      jcmbColines.addPopupMenuListener(new PopupMenuListener() {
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
      jcmbColines.setSelectedIndex(-1);
      jcmbColines.setBorder(BorderFactory.createEmptyBorder());
      jcmbColines.setOpaque(true);
      jtxfLinkSubscriber = new JTextField();
      // Uses the same 1-to-16-digit pattern as the add field.
      jtxfLinkSubscriber.setDocument(new PDocument("^([0-9]){1,16}$"));
    }

    /**
     * Types with no selectable value commit an empty string, and any other type commits null. The
     * listener's NUMBER branch then converts the committed text back to an id.
     */
    @Override
    public Object getCellEditorValue() {
      switch (numberType) {
        case SUBSCRIBER:
          return jcmbExtNumber.getSelectedItem();
        case GWWGROUP:
          return jcmbGroup.getSelectedItem();
        case TRAFFICSCHEME:
          return jcmbCoClasses.getSelectedItem();
        case MODEM:
          return "";
        case AOUT:
          return jcmbAnalogOutputs.getSelectedItem();
        case DOUT:
          return jcmbDigitalOutputs.getSelectedItem();
        case TRANSIT:
          return jcmbColines.getSelectedItem();
        case LINKSUBSCRIBER:
          return jtxfLinkSubscriber.getText().trim();
        case NONE:
          return "";
        case REJECT:
          return "";
        case IGNORE:
          return "";
        default:
          return null;
      }
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
      try {
        // The receiver text read here decides which widget edits the NUMBER cell.
        Object obj = table.getValueAt(row, Headers.RECEIVER.ordinal());
        if (obj.equals(ReceiverType.NONE.getName())) {
          numberType = ReceiverType.NONE;
          // Types with no editable value get a blank label, so the cell looks empty while editing.
          return new JLabel();
        }
        if (obj.equals(ReceiverType.SUBSCRIBER.getName())) {
          numberType = ReceiverType.SUBSCRIBER;
          jcmbExtNumber.setSelectedItem(value);

          // The editor's background follows the table's selection colour so that it blends into
          // the row.
          if (isSelected) {
            jcmbExtNumber.setBackground(table.getSelectionBackground());
          } else {
            jcmbExtNumber.setBackground(table.getBackground());
          }
          return boxCellEditor.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
        if (obj.equals(ReceiverType.GWWGROUP.getName())) {
          numberType = ReceiverType.GWWGROUP;

          jcmbGroup.setSelectedItem(value);

          if (isSelected) {
            jcmbGroup.setBackground(table.getSelectionBackground());
          } else {
            jcmbGroup.setBackground(table.getBackground());
          }
          return jcmbGroup;
        }
        if (obj.equals(ReceiverType.TRAFFICSCHEME.getName())) {
          numberType = ReceiverType.TRAFFICSCHEME;

          jcmbCoClasses.setSelectedItem(value);

          if (isSelected) {
            jcmbCoClasses.setBackground(table.getSelectionBackground());
          } else {
            jcmbCoClasses.setBackground(table.getBackground());
          }
          return jcmbCoClasses;
        }
        if (obj.equals(ReceiverType.MODEM.getName())) {
          numberType = ReceiverType.MODEM;
          return new JLabel();
        }
        if (obj.equals(ReceiverType.AOUT.getName())) {
          numberType = ReceiverType.AOUT;

          jcmbAnalogOutputs.setSelectedItem(value);

          if (isSelected) {
            jcmbAnalogOutputs.setBackground(table.getSelectionBackground());
          } else {
            jcmbAnalogOutputs.setBackground(table.getBackground());
          }
          return jcmbAnalogOutputs;
        }
        if (obj.equals(ReceiverType.DOUT.getName())) {
          numberType = ReceiverType.DOUT;

          jcmbDigitalOutputs.setSelectedItem(value);

          if (isSelected) {
            jcmbDigitalOutputs.setBackground(table.getSelectionBackground());
          } else {
            jcmbDigitalOutputs.setBackground(table.getBackground());
          }
          return jcmbDigitalOutputs;
        }
        if (obj.equals(ReceiverType.REJECT.getName())) {
          numberType = ReceiverType.REJECT;
          return new JLabel();
        }
        if (obj.equals(ReceiverType.IGNORE.getName())) {
          numberType = ReceiverType.IGNORE;
          return new JLabel();
        }
        if (obj.equals(ReceiverType.TRANSIT.getName())) {
          numberType = ReceiverType.TRANSIT;

          jcmbColines.setSelectedItem(value);

          if (isSelected) {
            jcmbColines.setBackground(table.getSelectionBackground());
          } else {
            jcmbColines.setBackground(table.getBackground());
          }
          return jcmbColines;
        }
        if (obj.equals(ReceiverType.LINKSUBSCRIBER.getName())) {
          numberType = ReceiverType.LINKSUBSCRIBER;

          jtxfLinkSubscriber.setText(value.toString());

          if (isSelected) {
            jtxfLinkSubscriber.setBackground(table.getSelectionBackground());
          } else {
            jtxfLinkSubscriber.setBackground(table.getBackground());
          }
          return jtxfLinkSubscriber;
        }
        return new JLabel();
      } catch (Exception ex) {
        return new JLabel();
      }
    }
  }

  /**
   * Holds a receiver type and its display text; value can be null when a DOUT or TRANSIT id has no
   * match.
   */
  private class Recipient {

    public ReceiverType type;
    public String value;

    public Recipient() {
    }

    public Recipient(ReceiverType type, String value) {
      this.type = type;
      this.value = value;
    }

    @Override
    public String toString() {
      return "[" + type + ", " + value + "]";
    }
  }

  /**
   * Maps a stored receiver id to its display text. For most types the id is an index into the
   * current list, so it must be within that list's bounds; DOUT and TRANSIT look the id up by key,
   * and an unmatched DOUT or TRANSIT key leaves value null.
   */
  private Recipient getRecipientFromId(ACDEntryData entry) {
    Recipient r = new Recipient();
    r.type = entry.receiverType;
    switch (entry.receiverType) {
      case SUBSCRIBER:
        r.value = extNumbers[entry.receiverId];
        break;
      case GWWGROUP:
        r.value = groups[entry.receiverId];
        break;
      case TRAFFICSCHEME:
        r.value = coclasses[entry.receiverId];
        break;
      case MODEM:
        r.value = controller.getModemNumber();
        break;
      case AOUT:
        r.value = analogOutputs[entry.receiverId];
        break;
      case DOUT:
        for (DOutItem dOut : digitalOutputs) {
          if (dOut.key.equals(entry.receiverId)) {
            r.value = dOut.val;
            break;
          }
        }
        break;
      case TRANSIT:
        Item coline = colines.findById(entry.receiverId);
        r.value = coline != null ? coline.getName() : null;
        break;
      case LINKSUBSCRIBER:
        r.value = entry.receiverNumber;
        break;
      default:
        r.value = "";
        break;
    }
    return r;
  }

  /**
   * Reverses getRecipientFromId. Position-based types take the index of the text in their current
   * array, DOUT and TRANSIT search by text, and only LINKSUBSCRIBER carries free text. An
   * unmatched text gives -1, which becomes 0. For example, "103" against {"101","102"} is stored
   * as id 0. MODEM, NONE, REJECT and IGNORE give (0, "").
   */
  private Pair<Integer, String> getValueFromRecipient(Recipient recipient) {
    int id = -1;
    String val = "";
    switch (recipient.type) {
      case SUBSCRIBER:
        id = toArrayList(extNumbers).indexOf(recipient.value);
        break;
      case GWWGROUP:
        id = toArrayList(groups).indexOf(recipient.value);
        break;
      case TRAFFICSCHEME:
        id = toArrayList(coclasses).indexOf(recipient.value);
        break;
      case AOUT:
        id = toArrayList(analogOutputs).indexOf(recipient.value);
        break;
      case DOUT:
        for (DOutItem dOut : digitalOutputs) {
          if (dOut.val.equals(recipient.value)) {
            id = dOut.key;
            break;
          }
        }
        break;
      case TRANSIT:
        Item findByName = colines.findByName(recipient.value);
        id = findByName != null ? findByName.getId() : -1;
        break;
      case LINKSUBSCRIBER:
        val = recipient.value;
        break;
      default:
        break;
    }
    return new Pair<Integer, String>(id == -1 ? 0 : id, val);
  }

  /**
   * The array is copied into a list so that indexOf can be used on it.
   */
  private ArrayList toArrayList(Object[] objects) {
    ArrayList al = new ArrayList();
    al.addAll(Arrays.asList(objects));
    return al;
  }

  /**
   * Creates new form ACDTableViewPanel
   */
  public ACDTableViewPanel(Integer acdTableId) {
    // Order matters here: the widgets come first, then the prefix combo that updateLocale fills,
    // and only after that the controller and the arrays it supplies.
    initComponents();
    jcmbLmPrefix = new JComboBox();
    jcmbLmPrefix.setEditable(true);
    updateLocale();
    controller = new ACDTableController(this, acdTableId);
    extNumbers = controller.getExtensions();
    groups = controller.getGwwGroups();
    coclasses = controller.getCoLineClasses();
    analogOutputs = controller.getAOuts();
    digitalOutputs = controller.getDOuts();
    colines = controller.getCoLinesPraAndVoipOnly();
    ulc = new UserLevelController() {
      @Override
      protected void level1_User1() {
        jtxfAdd.setEnabled(false);
        jbtnAdd.setEnabled(false);
        jbtnRemoveAll.setEnabled(false);
        SimpleTableModel stm = (SimpleTableModel) jtblACD.getModel();
        stm.setNoEditableCols();
      }

      @Override
      protected void level2_User2() {
        // Level 2 users get the same read-only mode unless the ACDTables panel is editable for
        // them.
        if (!isPanelEditable(RestrictedPanel.ACDTables)) {
          level1_User1();
        }
      }

    };
    jtblACD.getTableHeader().setFont(jtblACD.getTableHeader().getFont().deriveFont(Font.BOLD));
    jtblACD.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jtblACD.setHighlighters(HighlighterFactory.createSimpleStriping());
    // These setup calls use view indexes, which match model indexes here because no column has
    // been hidden or moved yet.
    jtblACD.getColumnModel().getColumn(Headers.LP.ordinal()).setPreferredWidth(40);
    jtblACD.getColumnModel().getColumn(Headers.LP.ordinal()).setWidth(40);
    jtblACD.getColumnModel().getColumn(Headers.LP.ordinal()).setMaxWidth(50);
    // Created after the LP widths are set.
    saver = new TableColumnsWidthSaver(jtblACD, this.getClass().getCanonicalName(), "jtblACD");
    jtblACD.getColumnModel().getColumn(Headers.LM_PREFIX.ordinal()).setCellEditor(
            new PDefaultCellEditor(jcmbLmPrefix));
    jtblACD.getColumnModel().getColumn(Headers.VIP.ordinal()).setCellRenderer(new CheckBoxCellRenderer());
    jtblACD.getColumnModel().getColumn(Headers.REMOVE.ordinal()).setCellRenderer(
            new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"));
    // Clicking the button selects its row, so the selected view row is the row to remove. The row
    // is converted to a model row, which is also the controller's list index, removed from the
    // model, and then removed from the controller.
    jtblACD.getColumnModel().getColumn(Headers.REMOVE.ordinal()).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/remove.png") {
      @Override
      public void actionPerformed(ActionEvent e) {
        final int row = jtblACD.getSelectedRow();
        if (row >= 0 && row < jtblACD.getRowCount()) {
          int modelRow = jtblACD.convertRowIndexToModel(row);
          ((SimpleTableModel) jtblACD.getModel()).removeRow(modelRow);
          jtblACD.clearSelection();
          controller.removeEntryRequest(modelRow);
          controller.updateViewRequest();
        }
      }
    });
    jtblACD.getModel().addTableModelListener(tableModelListener);
    TableRowSorter sorter = new TableRowSorter();
    sorter.setModel(jtblACD.getModel());
    // LP is stored as text, so it is compared numerically: as text "10" sorts before "9", and as
    // numbers 9 comes first.
    sorter.setComparator(Headers.LP.ordinal(), new Comparator() {
      @Override
      public int compare(Object o1, Object o2) {
        Integer i1 = Integer.parseInt(o1.toString());
        Integer i2 = Integer.parseInt(o2.toString());
        return i1.compareTo(i2);
      }
    });
    jtblACD.setRowSorter(sorter);
    jtblACD.setDefaultRenderer(Object.class, new CustomDefaultTableCellRenderer());
    // Fills the table for the first time, after the listener, editors and sorter are in place.
    controller.updateViewRequest();
  }

  /**
   * Builds the layout: an add field and button on the left of the top bar, remove-all on the
   * right, and the table in the centre. The model's columns, types and editable set come from
   * Headers. The button texts set here are replaced by updateLocale.
   */
  private void initComponents() {

    jpnlTop = new javax.swing.JPanel();
    jpnlTopLeft = new javax.swing.JPanel();
    jtxfAdd = new javax.swing.JTextField();
    jbtnAdd = new javax.swing.JButton();
    jpnlTopRight = new javax.swing.JPanel();
    jbtnRemoveAll = new javax.swing.JButton();
    jpnlCenter = new javax.swing.JPanel();
    jscpTable = new javax.swing.JScrollPane();
    jtblACD = new JXTable();

    setLayout(new java.awt.BorderLayout(4, 4));

    jpnlTop.setLayout(new java.awt.BorderLayout(4, 4));

    jpnlTopLeft.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    jtxfAdd.setDocument(new PDocument("^([0-9]){1,16}$"));
    jtxfAdd.setPreferredSize(new java.awt.Dimension(120, 20));
    jtxfAdd.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        jtxfAddKeyPressed(evt);
      }
    });
    jpnlTopLeft.add(jtxfAdd);

    jbtnAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource(
            "/pl/solletec/Libra/LibraPC/gui/icons/add.png"))); // NOI18N
    jbtnAdd.setText("Dodaj");
    jbtnAdd.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jbtnAddActionPerformed(evt);
      }
    });
    jpnlTopLeft.add(jbtnAdd);

    jpnlTop.add(jpnlTopLeft, java.awt.BorderLayout.WEST);

    jpnlTopRight.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

    jbtnRemoveAll.setIcon(new javax.swing.ImageIcon(getClass().getResource(
            "/pl/solletec/Libra/LibraPC/gui/icons/remove.png"))); // NOI18N
    jbtnRemoveAll.setText("Usuń wszystkie");
    jbtnRemoveAll.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jbtnRemoveAllActionPerformed(evt);
      }
    });
    jpnlTopRight.add(jbtnRemoveAll);

    jpnlTop.add(jpnlTopRight, java.awt.BorderLayout.EAST);

    add(jpnlTop, java.awt.BorderLayout.NORTH);

    jpnlCenter.setLayout(new java.awt.BorderLayout(4, 4));

    jtblACD.setModel(new pl.solletec.Libra.LibraPC.swing.table.SimpleTableModel(
            Headers.getHeaderClasses(), Headers.getHeaders(), Headers.getEditableColumns()));
    jtblACD.setColumnControlVisible(true);
    jtblACD.setPreferredScrollableViewportSize(new java.awt.Dimension(0, 300));
    jtblACD.setRowHeight(25);
    // Header-click sorting is turned off; the row sorter installed in the constructor still
    // supplies the view-to-model row mapping used throughout.
    jtblACD.setSortable(false);
    jtblACD.getTableHeader().setReorderingAllowed(false);
    jscpTable.setViewportView(jtblACD);

    jpnlCenter.add(jscpTable, java.awt.BorderLayout.CENTER);

    add(jpnlCenter, java.awt.BorderLayout.CENTER);
  }

  /**
   * Empty input adds the stored "unavailable" prefix. The capacity check comes first, and the
   * field is cleared whenever there is room, even if the entry then turns out to be a duplicate. A
   * new entry starts with receiver NONE, id 0, no number and no VIP flag, and the view selects it
   * after the refresh.
   */
  private void jbtnAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnAddActionPerformed
    String newEntry = jtxfAdd.getText().trim();
    if (newEntry.isEmpty()) {
      newEntry = "unavailable";
    }
    if (controller.canAddMoreEntriesRequest()) {
      jtxfAdd.setText("");
      if (!controller.containsEntry(newEntry)) {
        int newEntryRowIndex = controller.addEntryRequest(
                new ACDEntryData(newEntry, ReceiverType.NONE, 0, "", false));
        controller.updateViewRequest();
        newEntryRowIndex = jtblACD.convertRowIndexToView(newEntryRowIndex);
        if (newEntryRowIndex >= 0 && newEntryRowIndex < jtblACD.getRowCount()) {
          jtblACD.setRowSelectionInterval(newEntryRowIndex, newEntryRowIndex);
        }
      } else {
        InternalDialog.showError(I18UIManager.getString("prefix.error", "Prefiks już istnieje"));
      }
    } else {
      InternalDialog.showError(overflowErrorStr);
    }
  }//GEN-LAST:event_jbtnAddActionPerformed

  private void jbtnRemoveAllActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnRemoveAllActionPerformed
    // Any edit in progress is committed before the list is cleared, so it cannot write into a row
    // that is about to disappear.
    stopTableEditing();
    controller.removeAllEntriesRequest();
    controller.updateViewRequest();
  }//GEN-LAST:event_jbtnRemoveAllActionPerformed

  private void jtxfAddKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jtxfAddKeyPressed
    // Enter takes the same path as clicking the add button.
    if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
      jbtnAdd.doClick();
    }
  }//GEN-LAST:event_jtxfAddKeyPressed
}
