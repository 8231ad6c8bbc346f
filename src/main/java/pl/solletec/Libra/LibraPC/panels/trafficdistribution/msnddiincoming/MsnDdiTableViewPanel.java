/*
 * Shows one numbered-entry table as editable rows of entry number, receiver type and receiver
 * target, and sends each user edit back to a controller. The controller supplies the entries and
 * the lookup lists (extensions, groups, classes, outputs, lines); updateView turns each stored
 * receiver id into a display string and rebuilds the rows. A table-model listener does the
 * reverse: it turns edited strings back into ids and forwards them as controller requests. The
 * target column's editor picks its component from the row's current receiver type. A user-level
 * controller can lock the add controls and make the table read-only.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.msnddiincoming;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.logging.Level;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;
import org.jdesktop.swingx.autocomplete.ComboBoxCellEditor;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog.ModalResult;
import pl.solletec.Libra.LibraPC.dialogs.internal.MsnDdiWizardContentPanel;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes.ReceiverType;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.msnddiincoming.MsnDdiTableController.DOutItem;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.msnddiincoming.MsnDdiTableController.MsnDdiIncomingEntriesData.MsnDdiIncomingEntryData;
import pl.solletec.Libra.LibraPC.swing.Item;
import pl.solletec.Libra.LibraPC.swing.Items;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.CustomDefaultTableCellRenderer;
import pl.solletec.Libra.LibraPC.toolbox.Pair;

/**
 * Acts as the controller's view; the model row index is used as the entry index in every
 * controller request, so table rows and controller entries must stay in the same order.
 */
public class MsnDdiTableViewPanel extends javax.swing.JPanel implements MsnDdiTableController.IMsnDdiIncomingEntriesView, IPTab {

  private static final long serialVersionUID = 1L;
  /**
   * Table id passed to the controller at construction; the panel itself only stores it.
   */
  private final int msnDdiTableId;
  private final MsnDdiTableController controller;
  private final UserLevelController ulc;
  /**
   * These six lookup fields are reloaded on every updateView. Both getRecipientFromId and
   * getValueFromRecipient read them, and so does each new target-column editor, so they must be
   * filled before those run.
   */
  private String[] extNumbers;
  private String[] gww;
  private String[] lmClass;
  private String[] aOuts;
  private MsnDdiTableController.DOutItem[] dOuts;
  private Items coLines;
  private JButton jbtnAdd;
  private JButton jbtnWizard;
  private JPanel jpnlCenter;
  private JPanel jpnlTop;
  private JScrollPane jscpConfiguration;
  private JXTable jtblConfiguration;
  private JTextField jtxfEntry;

  /**
   * Widens a combo popup so its longest item fits, and never narrows it. The longest item is
   * measured with this panel's font, then 28 pixels are added. Example: widest item 100 px and
   * scroll pane 90 px, so the pane becomes 128 px wide. A 150 px pane stays as it is.
   */
  private void changeComboPopupWidth(javax.swing.event.PopupMenuEvent evt) {
    JComboBox comboBox = (JComboBox) evt.getSource();
    // With Basic look-and-feel combos the first accessible child is the popup; any other kind of
    // child is skipped by the instanceof test.
    Object comp = comboBox.getUI().getAccessibleChild(comboBox, 0);
    if (comp instanceof JPopupMenu) {
      FontMetrics fm = ((javax.swing.plaf.basic.ComboPopup) comp).getList().getFontMetrics(this.getFont());
      int width = 0;
      for (int i = 0; i < ((javax.swing.plaf.basic.ComboPopup) comp).getList().getModel().getSize(); i++) {
        if (fm.stringWidth(((javax.swing.plaf.basic.ComboPopup) comp).getList().getModel().getElementAt(i).toString()) > width) {
          width = fm.stringWidth(((javax.swing.plaf.basic.ComboPopup) comp).getList().getModel().getElementAt(i).toString());
        }
      }
      Dimension popupSize = ((javax.swing.plaf.basic.ComboPopup) comp).getList().getPreferredSize();
      // The popup's first child is the scroll pane around the list, and its size is what limits
      // the visible width.
      JComponent scrollPane = (JComponent) ((Container) comp).getComponent(0);
      Dimension scrollSize = scrollPane.getPreferredSize();
      if (scrollSize.width < width + 28) {
        popupSize.width = width + 28;
        scrollSize.width = popupSize.width;
        scrollPane.setPreferredSize(scrollSize);
        scrollPane.setMaximumSize(scrollSize);
      }
    }
  }

  /**
   * Delegates to the user-level controller built in the constructor, whose level hooks disable the
   * add controls and make the model read-only.
   */
  public void hideLevelImposedComponents() {
    ulc.hideLevelImposedComponents();
  }

  /**
   * Model column order; the ordinal of each constant is used as the column index everywhere. The
   * header text is mutable and belongs to the shared enum constants, so relabelling in
   * updateLocale affects every instance of this panel.
   */
  private enum Columns {
    NO("Lp."),
    MSNDDI("Numer MSN/DDI"),
    RECEIVE("Odbiór dzwonienia"),
    NUMBER("Numer"),
    DELETE("Usuń");

    String columnName;

    Columns(String columnName) {
      this.columnName = columnName;
    }

    public String getColumnName() {
      return columnName;
    }

    public void setColumnName(String columnName) {
      this.columnName = columnName;
    }

    /**
     * Maps a model column index to its constant by ordinal; an index outside 0..4 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Columns convert(int i) {
      return values()[i];
    }
  }

  /**
   * Rebuilds the whole table from controller data. It reloads the lookup lists, then replaces the
   * receiver-type and target editors so they see the fresh lists. It adds one row per entry,
   * selects the first row, and enables the add controls only if the controller allows more
   * entries.
   */
  @Override
  public void updateView(MsnDdiTableController.MsnDdiIncomingEntriesData data) {
    ConfigurationISDNTableModel tableModel = (ConfigurationISDNTableModel) jtblConfiguration.getModel();
    // clear fires no event; the addRow calls below each fire a full data-changed event.
    tableModel.clear();
    extNumbers = controller.getExtensions();
    gww = controller.getGwwGroups();
    lmClass = controller.getCoLineClasses();
    aOuts = controller.getAOuts();
    dOuts = controller.getDOuts();
    coLines = controller.getCoLinesPraAndVoipOnly();
    // Only receiver types that have at least one target are offered, so the listener can safely
    // take element 0 of the matching list when a type is chosen. NONE, MODEM, REJECT, IGNORE,
    // EXTERNAL and LINKSUBSCRIBER are always offered.
    ArrayList<String> recipts = new ArrayList<>();
    recipts.add(ReceiverType.NONE.getName());
    if (extNumbers.length > 0) {
      recipts.add(ReceiverType.SUBSCRIBER.getName());
    }
    if (gww.length > 0) {
      recipts.add(ReceiverType.GWWGROUP.getName());
    }
    if (lmClass.length > 0) {
      recipts.add(ReceiverType.TRAFFICSCHEME.getName());
    }
    recipts.add(ReceiverType.MODEM.getName());
    if (aOuts.length > 0) {
      recipts.add(ReceiverType.AOUT.getName());
    }
    if (dOuts.length > 0) {
      recipts.add(ReceiverType.DOUT.getName());
    }
    recipts.add(ReceiverType.REJECT.getName());
    recipts.add(ReceiverType.IGNORE.getName());
    if (coLines.size() > 0) {
      recipts.add(ReceiverType.TRANSIT.getName());
    }
    recipts.add(ReceiverType.EXTERNAL.getName());
    recipts.add(ReceiverType.LINKSUBSCRIBER.getName());
    JComboBox<String> combo = new JComboBox<>(recipts.toArray(new String[0]));
    combo.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {

      @Override
      public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent e) {
        changeComboPopupWidth(e);
      }

      @Override
      public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent e) {
      }

      @Override
      public void popupMenuCanceled(javax.swing.event.PopupMenuEvent e) {
      }
    });
    // The receiver-type editor is replaced on each refresh because the set of types on offer can
    // change with the lookup lists.
    jtblConfiguration.getColumnModel().getColumn(Columns.RECEIVE.ordinal()).setCellEditor(
            new DefaultCellEditor(combo));
    // A new target editor is needed because its combos copy the lookup arrays when it is
    // constructed.
    jtblConfiguration.getColumnModel().getColumn(Columns.NUMBER.ordinal()).
            setCellEditor(
                    new ConfigurationISDNNrTableCellEditor());

    for (int i = 0; i < data.entries.size(); ++i) {
      MsnDdiIncomingEntryData entry = data.entries.get(i);
      Recipient r = getRecipientFromId(entry);
      // Columns are the 1-based row number, the entry number, the type's display name, the
      // resolved target text and the delete-column label, which the button renderer shows in place
      // of text.
      tableModel.addRow(new String[]{String.valueOf(i + 1),
        entry.number,
        r.type.getName(),
        r.value,
        Columns.DELETE.getColumnName()});
    }
    if (jtblConfiguration.getRowCount() > 0) {
      jtblConfiguration.setRowSelectionInterval(0, 0);
    }

    // When the panel is not editable for this user the buttons are left as the user-level hooks
    // set them.
    if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.MsnDdiTables)) {
      if (!controller.canAddMsnDdiEntriesRequest()) {
        jbtnAdd.setEnabled(false);
        jtxfEntry.setEnabled(false);
        jbtnWizard.setEnabled(false);
      } else {
        jbtnAdd.setEnabled(true);
        jtxfEntry.setEnabled(true);
        jbtnWizard.setEnabled(true);
      }
    }
  }

  public void disposeView() {
    controller.disposeViewRequest();
  }

  public void updateView() {
    controller.updateViewRequest();
  }

  public void msnDdiTableIdRemoved(int id) {
    controller.msnDdiTableIdRemovedRequest(id);
  }

  /**
   * Any open edit is committed first, so a pending value reaches the controller before the refresh
   * clears the model.
   */
  public void localeChanged() {
    stopTableEditing();
    updateLocale();
    controller.updateViewRequest();
  }

  /**
   * Relabels the buttons and column headers. Each lookup passes the key together with the current
   * text, and each column's key is its enum constant name.
   */
  private void updateLocale() {
    jbtnAdd.setText(I18UIManager.getString("jbtnAdd",
            jbtnAdd.getText()));
    jbtnWizard.setText(I18UIManager.getString("jbtnWizard",
            jbtnWizard.getText()));
    for (Columns col : Columns.values()) {
      col.setColumnName(
              I18UIManager.getString(col.name(),
                      col.getColumnName()));
    }
    // Headers follow each column's model index, so hidden columns do not shift them.
    for (TableColumn column : jtblConfiguration.getColumns(true)) {
      column.setHeaderValue(Columns.convert(column.getModelIndex()).
              getColumnName());
    }
    jtblConfiguration.setLocale(Locale.getDefault());
    // Re-installs the look-and-feel on this panel so the new texts and locale are applied.
    updateUI();
  }

  /**
   * Ends any cell edit in progress. If the editor refuses, as the entry-number editor does for an
   * empty or duplicate value, editing stays active.
   */
  public void stopTableEditing() {
    if (jtblConfiguration.getCellEditor() != null) {
      jtblConfiguration.getCellEditor().stopCellEditing();
    }
  }

  /**
   * Pairs a receiver type with the display string shown in the target column; it carries values
   * between table strings and controller ids.
   */
  private class Recipient {

    public ReceiverTypes.ReceiverType type;
    public String value;

    public Recipient() {
    }

    public Recipient(ReceiverTypes.ReceiverType type, String value) {
      this.type = type;
      this.value = value;
    }

    @Override
    public String toString() {
      return "[" + type + ", " + value + "]";
    }
  }

  /**
   * Turns a stored receiver id into display text. For list-backed types the id is the position in
   * the lookup array; for example extNumbers {"100","101"} with id 1 gives "101". DOUT is matched
   * by key instead of position, TRANSIT by line id, MODEM shows the controller's modem number,
   * LINKSUBSCRIBER shows the stored number, and every other type shows an empty string.
   */
  private Recipient getRecipientFromId(MsnDdiIncomingEntryData entry) {
    Recipient r = new Recipient();
    r.type = entry.receiverType;
    switch (entry.receiverType) {
      case SUBSCRIBER:
        r.value = extNumbers[entry.receiverId];
        break;
      case GWWGROUP:
        r.value = gww[(int) entry.receiverId];
        break;
      case TRAFFICSCHEME:
        r.value = lmClass[(int) entry.receiverId];
        break;
      case AOUT:
        r.value = aOuts[(int) entry.receiverId];
        break;
      case DOUT:
        // If no output has a matching key, value stays null.
        for (DOutItem dOut : dOuts) {
          if (dOut.key.equals(entry.receiverId)) {
            r.value = dOut.val;
            break;
          }
        }
        break;
      case MODEM:
        r.value = controller.getModemNumber();
        break;
      case TRANSIT:
        r.value = coLines.findById(entry.receiverId).getName();
        break;
      case LINKSUBSCRIBER:
        r.value = entry.receiverNumber;
        break;
      default:
        r.value = "";
    }
    return r;
  }

  /**
   * Reverse of getRecipientFromId. List-backed types return the position of the display string,
   * DOUT returns the matching output's key, and TRANSIT returns the line id. Not-found, meaning
   * -1, becomes 0. For example "101" in {"100","101"} gives (1, ""), and an unknown string gives
   * (0, ""). Only LINKSUBSCRIBER fills the string part, with the typed number.
   */
  private Pair<Integer, String> getValueFromRecipient(Recipient recipient) {
    int id = -1;
    String val = "";
    switch (recipient.type) {
      case SUBSCRIBER:
        id = toArrayList(extNumbers).indexOf(recipient.value);
        break;
      case GWWGROUP:
        id = toArrayList(gww).indexOf(recipient.value);
        break;
      case TRAFFICSCHEME:
        id = toArrayList(lmClass).indexOf(recipient.value);
        break;
      case AOUT:
        id = toArrayList(aOuts).indexOf(recipient.value);
        break;
      case DOUT:
        for (DOutItem dOut : dOuts) {
          if (dOut.val.equals(recipient.value)) {
            id = dOut.key;
            break;
          }
        }
        break;
      case TRANSIT:
        Item findByName = coLines.findByName(recipient.value);
        id = findByName != null ? findByName.getId() : -1;
        break;
      case LINKSUBSCRIBER:
        val = recipient.value;
        break;
    }
    return new Pair<>(id == -1 ? 0 : id, val);
  }

  /**
   * Copies the array into an ArrayList so indexOf can be used; the search uses equals.
   */
  private ArrayList toArrayList(Object[] objects) {
    ArrayList al = new ArrayList();
    al.addAll(Arrays.asList(objects));
    return al;
  }

  /**
   * Single editor for the target column that shows a different component per row. It chooses by
   * comparing the row's receiver-type text with each type's display name, and numberType remembers
   * that choice so getCellEditorValue reads from the same component. All choice lists are copied
   * from the panel's lookup fields at construction.
   */
  private class ConfigurationISDNNrTableCellEditor extends AbstractCellEditor implements TableCellEditor {

    private static final long serialVersionUID = 1L;
    private final JComboBox lmClassComboBox;
    private final JComboBox gwwComboBox;
    private final JComboBox extNumberComboBox;
    private final JComboBox aOutsComboBox;
    private final JComboBox dOutsComboBox;
    private final ComboBoxCellEditor extNumberComboBoxCellEditor;
    private final JLabel modemNumber = new JLabel();
    private final JLabel emptyLabel = new JLabel("");
    private final JComboBox coLinesComboBox;
    private final JTextField linkSubscriberTextField;
    /**
     * Set in each call to getTableCellEditorComponent and read by getCellEditorValue.
     */
    private ReceiverTypes.ReceiverType numberType;

    private ConfigurationISDNNrTableCellEditor() {
      lmClassComboBox = new JComboBox(lmClass);
      lmClassComboBox.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {

        @Override
        public void popupMenuWillBecomeVisible(
                javax.swing.event.PopupMenuEvent e) {
          changeComboPopupWidth(e);
        }

        @Override
        public void popupMenuWillBecomeInvisible(
                javax.swing.event.PopupMenuEvent e) {
        }

        @Override
        public void popupMenuCanceled(javax.swing.event.PopupMenuEvent e) {
        }
      });
      gwwComboBox = new JComboBox(gww);
      gwwComboBox.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {

        @Override
        public void popupMenuWillBecomeVisible(
                javax.swing.event.PopupMenuEvent e) {
          changeComboPopupWidth(e);
        }

        @Override
        public void popupMenuWillBecomeInvisible(
                javax.swing.event.PopupMenuEvent e) {
        }

        @Override
        public void popupMenuCanceled(javax.swing.event.PopupMenuEvent e) {
        }
      });
      extNumberComboBox = new JComboBox(extNumbers);
      extNumberComboBox.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {

        @Override
        public void popupMenuWillBecomeVisible(
                javax.swing.event.PopupMenuEvent e) {
          changeComboPopupWidth(e);
        }

        @Override
        public void popupMenuWillBecomeInvisible(
                javax.swing.event.PopupMenuEvent e) {
        }

        @Override
        public void popupMenuCanceled(javax.swing.event.PopupMenuEvent e) {
        }
      });
      // Adds SwingX auto-completion to the extension combo, and then wraps it in a SwingX
      // ComboBoxCellEditor, which handles editing for SUBSCRIBER rows.
      AutoCompleteDecorator.decorate(extNumberComboBox);
      extNumberComboBoxCellEditor = new ComboBoxCellEditor(
              extNumberComboBox);
      aOutsComboBox = new JComboBox(aOuts);
      aOutsComboBox.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {

        @Override
        public void popupMenuWillBecomeVisible(
                javax.swing.event.PopupMenuEvent e) {
          changeComboPopupWidth(e);
        }

        @Override
        public void popupMenuWillBecomeInvisible(
                javax.swing.event.PopupMenuEvent e) {
        }

        @Override
        public void popupMenuCanceled(javax.swing.event.PopupMenuEvent e) {
        }
      });
      // Filled with the output display strings in array order, so position i matches dOuts[i].
      dOutsComboBox = new JComboBox();
      for (int i = 0; i < dOuts.length; i++) {
        dOutsComboBox.addItem(dOuts[i].val);
      }
      dOutsComboBox.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {

        @Override
        public void popupMenuWillBecomeVisible(
                javax.swing.event.PopupMenuEvent e) {
          changeComboPopupWidth(e);
        }

        @Override
        public void popupMenuWillBecomeInvisible(
                javax.swing.event.PopupMenuEvent e) {
        }

        @Override
        public void popupMenuCanceled(
                javax.swing.event.PopupMenuEvent e) {
        }
      });
      // MODEM rows show a fixed label with the modem number, which cannot be edited.
      modemNumber.setText(controller.getModemNumber());
      coLinesComboBox = new JComboBox(coLines.getNames());
      coLinesComboBox.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {

        @Override
        public void popupMenuWillBecomeVisible(
                javax.swing.event.PopupMenuEvent e) {
          changeComboPopupWidth(e);
        }

        @Override
        public void popupMenuWillBecomeInvisible(
                javax.swing.event.PopupMenuEvent e) {
        }

        @Override
        public void popupMenuCanceled(
                javax.swing.event.PopupMenuEvent e) {
        }
      });
      linkSubscriberTextField = new JTextField();
      // Link-subscriber numbers get a document built with a pattern of 1 to 16 digits.
      linkSubscriberTextField.setDocument(new PDocument(
              "^([0-9]){1,16}$"));
    }

    /**
     * Returns the value of the component last chosen for this edit. Types without a target return
     * an empty string, and the link number is trimmed.
     */
    @Override
    public Object getCellEditorValue() {
      switch (numberType) {
        case SUBSCRIBER:
          return extNumberComboBoxCellEditor.getCellEditorValue();
        case GWWGROUP:
          return gwwComboBox.getSelectedItem();
        case TRAFFICSCHEME:
          return lmClassComboBox.getSelectedItem();
        case AOUT:
          return aOutsComboBox.getSelectedItem();
        case DOUT:
          return dOutsComboBox.getSelectedItem();
        case MODEM:
          return modemNumber.getText();
        case TRANSIT:
          return coLinesComboBox.getSelectedItem();
        case LINKSUBSCRIBER:
          return linkSubscriberTextField.getText().trim();
        case REJECT:
          return "";
        case IGNORE:
          return "";
        case EXTERNAL:
          return "";
        default:
          return "";
      }
    }

    /**
     * Reads the row's receiver-type cell to choose the component, loads it with the current cell
     * value, and gives it the selection or normal background. Any exception, such as a null type
     * cell, falls back to NONE with an empty label.
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
      try {
        Object obj = table.getValueAt(row, Columns.RECEIVE.ordinal());
        if (obj.equals(ReceiverType.SUBSCRIBER.getName())) {
          numberType = ReceiverTypes.ReceiverType.SUBSCRIBER;
          // SUBSCRIBER delegates to the SwingX editor, which loads the value and sets up its own
          // combo.
          return extNumberComboBoxCellEditor.getTableCellEditorComponent(table,
                  value, isSelected, row, column);
        } else if (obj.equals(ReceiverType.GWWGROUP.getName())) {
          numberType = ReceiverTypes.ReceiverType.GWWGROUP;
          gwwComboBox.setSelectedItem(value);
          if (isSelected) {
            gwwComboBox.setBackground(table.getSelectionBackground());
          } else {
            gwwComboBox.setBackground(table.getBackground());
          }
          return gwwComboBox;
        } else if (obj.equals(ReceiverType.TRAFFICSCHEME.getName())) {
          numberType = ReceiverTypes.ReceiverType.TRAFFICSCHEME;
          lmClassComboBox.setSelectedItem(value);
          if (isSelected) {
            lmClassComboBox.setBackground(table.getSelectionBackground());
          } else {
            lmClassComboBox.setBackground(table.getBackground());
          }
          return lmClassComboBox;
        } else if (obj.equals(ReceiverType.AOUT.getName())) {
          numberType = ReceiverTypes.ReceiverType.AOUT;
          aOutsComboBox.setSelectedItem(value);
          if (isSelected) {
            aOutsComboBox.setBackground(table.getSelectionBackground());
          } else {
            aOutsComboBox.setBackground(table.getBackground());
          }
          return aOutsComboBox;
        } else if (obj.equals(ReceiverType.DOUT.getName())) {
          numberType = ReceiverTypes.ReceiverType.DOUT;
          dOutsComboBox.setSelectedItem(value);
          if (isSelected) {
            dOutsComboBox.setBackground(table.getSelectionBackground());
          } else {
            dOutsComboBox.setBackground(table.getBackground());
          }
          return dOutsComboBox;
        } else if (obj.equals(ReceiverType.MODEM.getName())) {
          numberType = ReceiverTypes.ReceiverType.MODEM;
          return modemNumber;
        } else if (obj.equals(ReceiverType.REJECT.getName())) {
          numberType = ReceiverTypes.ReceiverType.REJECT;
          return emptyLabel;
        } else if (obj.equals(ReceiverType.IGNORE.getName())) {
          numberType = ReceiverTypes.ReceiverType.IGNORE;
          return emptyLabel;
        } else if (obj.equals(ReceiverType.TRANSIT.getName())) {
          numberType = ReceiverTypes.ReceiverType.TRANSIT;
          coLinesComboBox.setSelectedItem(value);
          if (isSelected) {
            coLinesComboBox.setBackground(table.getSelectionBackground());
          } else {
            coLinesComboBox.setBackground(table.getBackground());
          }
          return coLinesComboBox;
        } else if (obj.equals(ReceiverType.EXTERNAL.getName())) {
          numberType = ReceiverTypes.ReceiverType.EXTERNAL;
          return emptyLabel;
        } else if (obj.equals(ReceiverType.LINKSUBSCRIBER.getName())) {
          numberType = ReceiverTypes.ReceiverType.LINKSUBSCRIBER;
          linkSubscriberTextField.setText(value.toString());
          if (isSelected) {
            linkSubscriberTextField.setBackground(table.getSelectionBackground());
          } else {
            linkSubscriberTextField.setBackground(table.getBackground());
          }
          return linkSubscriberTextField;
        } else {
          numberType = ReceiverTypes.ReceiverType.NONE;
          return emptyLabel;
        }
      } catch (Exception ex) {
        numberType = ReceiverTypes.ReceiverType.NONE;
        return emptyLabel;
      }
    }
  }

  /**
   * Editor for the entry-number column. It uses a document with a pattern of 1 to 16 characters
   * from digits, # and *, and commits only values that are not empty and not used by another row.
   */
  private class ConfigurationISDNMSNTableCellEditor
          extends AbstractCellEditor implements TableCellEditor {

    private static final long serialVersionUID = 1L;
    private JTextField jtf = new JTextField();

    public ConfigurationISDNMSNTableCellEditor() {
      jtf.setDocument(new PDocument("^([0-9]|#|\\*){1,16}$"));
    }

    @Override
    public Object getCellEditorValue() {
      return jtf.getText();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
      jtf.setText(value.toString());

      return jtf;
    }

    /**
     * Returning false keeps the editor open and shows an error, so the user must correct the value
     * or cancel.
     */
    @Override
    public boolean stopCellEditing() {
      if ((getCellEditorValue()).toString().isEmpty()) {
        InternalDialog.showError(
                I18UIManager.getString("emptyEntry_str",
                        "Nie może istnieć wpis bez numeru!"));
        return false;
      }
      if (verify(jtblConfiguration)) {
        return super.stopCellEditing();
      } else {
        InternalDialog.showError(
                I18UIManager.getString("numberConflict_str",
                        "Konflikt numerów. Wpisz inny numer."));
        return false;
      }
    }

    /**
     * Scans every other row in the editing column for an equal value. Example: rows "123" and
     * "456"; changing row 1 to "123" matches row 0, so the result is false.
     */
    private boolean verify(JTable table) {
      int editingRow = table.getEditingRow();
      int editingCol = table.getEditingColumn();
      for (int row = 0; row < table.getRowCount(); ++row) {
        if (row == editingRow) {
          continue;
        }
        if (getCellEditorValue().equals(table.getValueAt(row, editingCol))) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Rows are Object arrays in Columns order. Each setValueAt fires a cell update that the
   * constructor's listener turns into controller requests.
   */
  private class ConfigurationISDNTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;
    private ArrayList<Object[]> data = new ArrayList<>();
    private boolean isEditable = true;

    @Override
    public int getRowCount() {
      return data.size();
    }

    @Override
    public int getColumnCount() {
      return Columns.values().length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      // Out-of-range indices give null instead of throwing.
      try {
        return data.get(rowIndex)[columnIndex];
      } catch (Exception e) {
        return null;
      }
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
      // A bad row index is ignored and no event is fired.
      try {
        Object[] o = data.get(row);
        o[col] = value;
        data.set(row, o);
        fireTableCellUpdated(row, col);
      } catch (Exception ex) {
      }
    }

    @Override
    public Class getColumnClass(int columnIndex) {
      return String.class;
    }

    @Override
    public String getColumnName(int columnIndex) {
      return Columns.convert(columnIndex).getColumnName();
    }

    /**
     * The row-number column is never editable; the other columns follow isEditable, which the
     * user-level hook switches off.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      return columnIndex != Columns.NO.ordinal() ? isEditable : false;
    }

    public void setIsEditable(boolean isEditable) {
      this.isEditable = isEditable;
    }

    /**
     * A full data-changed event has no single column, so the constructor's listener skips it and
     * adding rows sends nothing to the controller.
     */
    public boolean addRow(Object[] o) {
      boolean ans = data.add(o);
      fireTableDataChanged();
      return ans;
    }

    /**
     * A bad index is logged instead of thrown. The rows-deleted event covers all columns, so the
     * listener skips it.
     */
    public void removeRow(int rowIndex) {
      try {
        data.remove(rowIndex);
        fireTableRowsDeleted(rowIndex, rowIndex);
      } catch (Exception ex) {
        PLogger.get().log(Level.SEVERE, ex.toString(), ex);
      }
    }

    public void clear() {
      data.clear();
    }
  }

  /**
   * The lookup lists must be loaded before the target-column editor is created below, because it
   * copies them. initComponents creates the table, and the user-level hooks, editors and listeners
   * are then attached before the first controller refresh.
   */
  public MsnDdiTableViewPanel(int msnDdiTableId) {
    this.msnDdiTableId = msnDdiTableId;
    controller = new MsnDdiTableController(this, msnDdiTableId);
    extNumbers = controller.getExtensions();
    gww = controller.getGwwGroups();
    lmClass = controller.getCoLineClasses();
    aOuts = controller.getAOuts();
    dOuts = controller.getDOuts();
    coLines = controller.getCoLinesPraAndVoipOnly();
    initComponents();
    ulc = new UserLevelController() {

      // The lowest level locks the add field and buttons and makes every cell read-only.
      @Override
      protected void level1_User1() {
        jtxfEntry.setEnabled(false);
        jbtnAdd.setEnabled(false);
        jbtnWizard.setEnabled(false);
        ConfigurationISDNTableModel model
                = (ConfigurationISDNTableModel) jtblConfiguration.getModel();
        model.setIsEditable(false);
      }

      @Override
      protected void level2_User2() {
        // The second level is locked only when this panel is not editable for it.
        if (!isPanelEditable(RestrictedPanel.MsnDdiTables)) {
          level1_User1();
        }
      }
    };

    jtblConfiguration.getTableHeader().setFont(
            jtblConfiguration.getTableHeader().getFont().deriveFont(Font.BOLD));
    // The row-number column is held between 40 and 50 pixels wide.
    jtblConfiguration.getColumnModel().getColumn(Columns.NO.ordinal()).
            setPreferredWidth(40 );
    jtblConfiguration.getColumnModel().getColumn(Columns.NO.ordinal()).
            setMinWidth(40 );
    jtblConfiguration.getColumnModel().getColumn(Columns.NO.ordinal()).
            setWidth(40 );
    jtblConfiguration.getColumnModel().getColumn(Columns.NO.ordinal()).
            setMaxWidth(50 );

    jtblConfiguration.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jtblConfiguration.setRowHeight(25);
    jtblConfiguration.setHighlighters(HighlighterFactory.
            createSimpleStriping());
    jtblConfiguration.getColumnModel().getColumn(Columns.MSNDDI.ordinal()).
            setCellEditor(
                    new ConfigurationISDNMSNTableCellEditor());
    // Lists every receiver type until the first updateView replaces it with the filtered list.
    JComboBox combo = new JComboBox();
    for (ReceiverTypes.ReceiverType rt : ReceiverTypes.ReceiverType.values()) {
      combo.addItem(rt.getName());
    }
    jtblConfiguration.getColumnModel().getColumn(Columns.RECEIVE.ordinal()).
            setCellEditor(
                    new DefaultCellEditor(combo));
    jtblConfiguration.getColumnModel().getColumn(Columns.NUMBER.ordinal()).
            setCellEditor(
                    new ConfigurationISDNNrTableCellEditor());
    jtblConfiguration.getColumnModel().getColumn(Columns.DELETE.ordinal()).
            setCellEditor(
                    new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/remove.png") {

                      private static final long serialVersionUID = 1L;

                      // Deletes the selected row. The view index is converted to a model index
                      // because the table can be sorted, the row is removed from the model first,
                      // and the same model index is sent to the controller.
                      @Override
                      public void actionPerformed(ActionEvent e) {
                        int row = jtblConfiguration.getSelectedRow();
                        if (row >= 0 && row < jtblConfiguration.getRowCount()) {
                          int modelRow = jtblConfiguration.convertRowIndexToModel(row);
                          ((ConfigurationISDNTableModel) jtblConfiguration.getModel()).
                          removeRow(modelRow);
                          jtblConfiguration.clearSelection();
                          controller.removeEntryRequest(modelRow);
                        }
                      }
                    });
    jtblConfiguration.getColumnModel().getColumn(Columns.DELETE.ordinal()).
            setCellRenderer(
                    new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"));
    // Sends cell edits back to the controller, always using model row indices.
    jtblConfiguration.getModel().addTableModelListener(
            new javax.swing.event.TableModelListener() {

              @Override
              public void tableChanged(TableModelEvent e) {
                int row = e.getFirstRow();
                int column = e.getColumn();
                // Skips events for all columns, such as those from addRow and removeRow, so only
                // single-cell updates are handled.
                if (row < 0 || column < 0) {
                  return;
                }
                TableModel model = (TableModel) e.getSource();
                String dataStr = model.getValueAt(row, column).
                        toString().trim();
                ReceiverTypes.ReceiverType receiverType = ReceiverTypes.ReceiverType.
                        getByName(dataStr);
                // Runs only when the type has actually changed. The target cell is reset to the
                // first choice of the new type and the controller's id is set to match. Example:
                // GWWGROUP with gww {"G1","G2"} puts "G1" in the cell and id 0. Writing the target
                // cell fires a nested event into the target branch below before the explicit
                // request here.
                if (column == Columns.RECEIVE.ordinal()) { // Receiver type
                  if (controller.getReceiverTypeRequest(row)
                          != receiverType) {
                    controller.setReceiverTypeRequest(row, receiverType);
                    switch (receiverType) {
                      case SUBSCRIBER:
                        model.setValueAt(extNumbers[0], row,
                                Columns.NUMBER.ordinal());
                        controller.setReceiverValueRequest(row, 0, "");
                        break;
                      case GWWGROUP:
                        model.setValueAt(gww[0], row,
                                Columns.NUMBER.ordinal());
                        controller.setReceiverValueRequest(row, 0, "");
                        break;
                      case TRAFFICSCHEME:
                        model.setValueAt(lmClass[0], row,
                                Columns.NUMBER.ordinal());
                        controller.setReceiverValueRequest(row, 0, "");
                        break;
                      case AOUT:
                        model.setValueAt(aOuts[0], row,
                                Columns.NUMBER.ordinal());
                        controller.setReceiverValueRequest(row, 0, "");
                        break;
                      case DOUT:
                        model.setValueAt(dOuts[0].val, row,
                                Columns.NUMBER.ordinal());
                        controller.setReceiverValueRequest(row, dOuts[0].key, "");
                        break;
                      case MODEM:
                        model.setValueAt(controller.getModemNumber(), row,
                                Columns.NUMBER.ordinal());
                        controller.setReceiverValueRequest(row, 0, "");
                        break;
                      case TRANSIT:
                        // TRANSIT stores the id of the first line, not its position.
                        model.setValueAt(coLines.get(0).getName(), row,
                                Columns.NUMBER.ordinal());
                        controller.setReceiverValueRequest(row, coLines.get(0).getId(), "");
                        break;
                      default:
                        model.setValueAt("", row,
                                Columns.NUMBER.ordinal());
                        controller.setReceiverValueRequest(row, 0, "");
                    }
                  }
                } else if (column == Columns.NUMBER.ordinal()) { // Receiver number
                  Recipient recipient = null;
                  try {
                    recipient = new Recipient(ReceiverTypes.ReceiverType.getByName((String) model.
                            getValueAt(row, Columns.RECEIVE.ordinal())),
                            (String) model.getValueAt(row, Columns.NUMBER.ordinal()));
                  } catch (Exception ex) {
                    PLogger.get().severe(ex.toString());
                  }
                  Pair<Integer, String> valueFromRecipient = getValueFromRecipient(
                          recipient);
                  controller.setReceiverValueRequest(row, valueFromRecipient.key,
                          valueFromRecipient.value);
                } else if (column == Columns.MSNDDI.ordinal()) {
                  controller.setNumberRequest(row, (String) model.
                          getValueAt(row, Columns.MSNDDI.ordinal()));
                }
              }
            });
    // Commits any open edit before the header handles the press, for example a sort click.
    jtblConfiguration.getTableHeader().addMouseListener(new MouseAdapter() {

      @Override
      public void mousePressed(MouseEvent e) {
        stopTableEditing();
        super.mousePressed(e);
      }
    });
    jtblConfiguration.setDefaultRenderer(Object.class,
            new CustomDefaultTableCellRenderer());
    // Headers are localized before the first refresh asks the controller for data.
    updateLocale();
    controller.updateView();
  }

  /**
   * This method is called from within the constructor to
   * initialize the form.
   */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jpnlTop = new javax.swing.JPanel();
        jtxfEntry = new javax.swing.JTextField();
        jbtnAdd = new javax.swing.JButton();
        jbtnWizard = new javax.swing.JButton();
        jpnlCenter = new javax.swing.JPanel();
        jscpConfiguration = new javax.swing.JScrollPane();
        jtblConfiguration = new org.jdesktop.swingx.JXTable();

        setLayout(new java.awt.BorderLayout());

        // Left-aligned row of the entry field and buttons with 12-pixel gaps.
        jpnlTop.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 12, 12));

        // Same 1 to 16 character pattern of digits, # and * as the entry-number cell editor.
        jtxfEntry.setDocument(new PDocument("^([0-9]|#|\\*){1,16}$"));
        jtxfEntry.setMinimumSize(new java.awt.Dimension(120, 20));
        jtxfEntry.setPreferredSize(new java.awt.Dimension(148, 20));
        jtxfEntry.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jtxfEntryKeyPressed(evt);
            }
        });
        jpnlTop.add(jtxfEntry);

        jbtnAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png"))); // NOI18N
        jbtnAdd.setText("Dodaj");
        jbtnAdd.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jbtnAdd.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jbtnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnAddActionPerformed(evt);
            }
        });
        jpnlTop.add(jbtnAdd);

        jbtnWizard.setText("Wizard");
        jbtnWizard.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnWizardActionPerformed(evt);
            }
        });
        jpnlTop.add(jbtnWizard);

        add(jpnlTop, java.awt.BorderLayout.NORTH);

        jpnlCenter.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 12, 12, 12));
        jpnlCenter.setLayout(new java.awt.BorderLayout());

        jtblConfiguration.setModel(new ConfigurationISDNTableModel());
        jtblConfiguration.setColumnControlVisible(true);
        jtblConfiguration.setRowHeight(25);
        // Rows are not re-sorted when a cell changes, so the row being edited stays in place.
        jtblConfiguration.setSortsOnUpdates(false);
        // Columns cannot be dragged, so view column order stays the same as the Columns ordinals
        // used as indices.
        jtblConfiguration.getTableHeader().setReorderingAllowed(false);
        jscpConfiguration.setViewportView(jtblConfiguration);

        jpnlCenter.add(jscpConfiguration, java.awt.BorderLayout.CENTER);

        add(jpnlCenter, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

  /**
   * Rejects an empty number and any number the controller already has; otherwise it asks the
   * controller to add an entry with type NONE, id 0 and no number, and clears the field. It then
   * selects the last row, even after an error.
   */
  private void jbtnAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnAddActionPerformed
    String text = jtxfEntry.getText();
    if (text.isEmpty()) {
      InternalDialog.showError(I18UIManager.getString("emptyEntry_str",
              "Nie może istnieć wpis bez numeru!"));
      return;
    }
    if (!controller.entryExists(text)) {
      controller.addEntryRequest(new MsnDdiIncomingEntryData(text,
              ReceiverTypes.ReceiverType.NONE, 0, ""));
      jtxfEntry.setText("");
    } else {
      InternalDialog.showError(I18UIManager.getString("entryExists_str",
              "Istnieje już wpis o tym samym numerze!"));
    }
    if (jtblConfiguration.getRowCount() > 0) {
      jtblConfiguration.setRowSelectionInterval(jtblConfiguration.getRowCount() - 1,
              jtblConfiguration.getRowCount() - 1);
    }
  }//GEN-LAST:event_jbtnAddActionPerformed

  /**
   * Opens a modal wizard; only on OK are its start number, start extension and count passed to the
   * controller, followed by a refresh.
   */
  private void jbtnWizardActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnWizardActionPerformed
    MsnDdiWizardContentPanel mdwcp
            = new MsnDdiWizardContentPanel(controller);
    ModalResult result = InternalDialog.showModal(getRootPane().
            getContentPane(), mdwcp, true,
            I18UIManager.getString("MsnDdiWizardContentPanel",
                    "Kreator konfiguracji MSN/DDI"));
    if (result == ModalResult.OK) {
      controller.configureMsnDdi(mdwcp.getDdiFrom(), mdwcp.getExtFrom(),
              mdwcp.getHowMany());
      controller.updateViewRequest();
    }
  }//GEN-LAST:event_jbtnWizardActionPerformed

  private void jtxfEntryKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jtxfEntryKeyPressed
    // Enter with text present goes through the Add button, so the same empty and duplicate checks
    // apply.
    if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER && jtxfEntry.
            getText().length() > 0) {
      jbtnAdd.doClick();
    }
  }//GEN-LAST:event_jtxfEntryKeyPressed
}
