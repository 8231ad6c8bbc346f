/*
 * Edits the devices (ports) attached to one extension, held in a shared ExtensionData whose
 * devices list and fields are changed in place as the user works. The constructor sorts the
 * controller's free card locations into analog, digital and ISDN sets and fills the table with one
 * row per device. It also wires two listeners: a table-model listener copies edited location and
 * delay cells back into data.devices by row index, and a selection listener shows the matching
 * detail panel through a CardLayout. Row i of the table model and element i of data.devices must
 * stay aligned, so the add and delete handlers each change both lists, and sorting is turned off.
 * The location column switches per row between a combo of free card locations and a text editor,
 * and is locked for VoIP and external rows, whose label comes from the stack index or number.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.privileges;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;
import org.jdesktop.swingx.autocomplete.ComboBoxCellEditor;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.pbx.CardLocItem;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card.CardType;
import pl.solletec.Libra.LibraPC.panels.subscribers.privileges.PrivilegesController.ExtensionData;
import pl.solletec.Libra.LibraPC.panels.subscribers.privileges.PrivilegesController.ExtensionData.AbstractDevice;
import pl.solletec.Libra.LibraPC.panels.subscribers.privileges.PrivilegesController.ExtensionData.ExternalDevice1;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.SimpleTableModel;
import pl.solletec.Libra.LibraPC.toolbox.RandomizeToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public final class DevicesContentPanel
    extends
        InternalDialog.ContentPanel {

   /**
    * Supplies the free card locations for this extension; read once, in the constructor.
    */
   private PrivilegesController controller;
   /**
    * Key of the extension being edited, passed to the controller when looking up its available
    * locations.
    */
   private int extKey;
   /**
    * Extension record edited in place: ringingType, the devices list and each device's location
    * and delay are written straight into it, so the cancel handler has nothing to undo here.
    */
   private ExtensionData data;

   /**
    * Passed as the last constructor argument of each VoIP device created by the add button.
    */
   private boolean voipEp0AutoPnpEnabled;

   /**
    * Default column titles, overwritten in place with translated text by updateLocale; the same
    * array is handed to the table model in initComponents, which runs earlier.
    */
   private final String[] headers =
       new String[] {"Typ portu", "Lokalizacja", "Zwłoka", "Usuń"};

   private List<String> buttonsSetsNames;
   private List<String> booksNames;
   /**
    * Passed to the external and VoIP detail panels.
    */
   private List<String> flashChars;
   /**
    * Passed only to the VoIP detail panel.
    */
   private List<String> endpointsNames;

   /**
    * Free locations of analog, digital and ISDN cards, filled once in the constructor; the same
    * set objects go to LocationCellEditor, and HashSet iteration order, which decides the first
    * free location picked when adding, is not defined.
    */
   private HashSet<CardLocItem> availableAnalogLocations = new HashSet<>();
   private HashSet<CardLocItem> availableDigitalLocations = new HashSet<>();
   private HashSet<CardLocItem> availableIsdnLocations = new HashSet<>();

   /**
    * Maps a device to the tag stored in the port-type column, which also names its card in
    * jpnlDevices; any other device subclass throws, so a new kind needs a branch here and a card
    * of the same name.
    */
   private String getPortType(
       ExtensionData.AbstractDevice dev
   ) {
      if ( dev instanceof ExtensionData.AnalogDevice1 ) {
         return "ANALOG";
      } else if ( dev instanceof ExtensionData.DigitalDevice1 ) {
         return "DIGITAL";
      } else if ( dev instanceof ExtensionData.IsdnDevice1 ) {
         return "ISDN";
      } else if ( dev instanceof ExtensionData.ExternalDevice1 ) {
         return "EXTERNAL";
      } else if ( dev instanceof ExtensionData.VoipDevice1 ) {
         return "VOIP";
      } else {
         throw new RuntimeException("Unexpected extension device.");
      }
   }

   /**
    * Shows the port-type column through getPortTypeStrByTag, so the model keeps the tag, e.g.
    * "ANALOG", while the user sees its label; a null cell value would throw on toString.
    */
   private class PortTypeCellRenderer extends DefaultTableCellRenderer {

      @Override
      public Component getTableCellRendererComponent(
          JTable table,
          Object value,
          boolean isSelected,
          boolean hasFocus,
          int row,
          int column
      ) {
         value = PrivilegesController.getPortTypeStrByTag(value.toString());
         return super.getTableCellRendererComponent(
             table,
             value,
             isSelected,
             hasFocus,
             row,
             column
         );
      }
   }

   /**
    * Odczyt numeru wewnętrznego/lokalizacji dla etykiety w tabeli.
    *
    * @param table tabela [np. w TableCellEditor jako @param]
    * @param row wiersz z tabeli [np. jako @param dla TableCellEditor]
    * @return Object obiekt z zawartością dla renderera/edytora komórki
    */
   private Object getValue(
       JTable table,
       int row
   ) {
      Object value = null;
      // data.devices is indexed by model row, so the view row is converted before the lookup.
      int modelRow = table.convertRowIndexToModel(row);
      if ( data.devices.get(modelRow) instanceof ExtensionData.VoipDevice1 ) {
         ExtensionData.VoipDevice1 get = (ExtensionData.VoipDevice1) data.devices
             .get(modelRow);
         // VoIP rows are labelled by stack number counted from one, e.g. voipEndpointIdx 0 gives
         // "Stos 1" with the fallback text.
         value = I18UIManager.getString("STACK", "Stos") + " "
             + (get.voipEndpointIdx.intValue() + 1);
      } else if ( data.devices
          .get(modelRow) instanceof ExtensionData.ExternalDevice1 ) {
         ExtensionData.ExternalDevice1 get = (ExtensionData.ExternalDevice1) data.devices
             .get(modelRow);
         // External rows show the number rather than the stored location.
         value = get.number;
      } else if ( data.devices
          .get(modelRow) instanceof ExtensionData.DigitalDevice1 ) {
         ExtensionData.DigitalDevice1 dDev = (ExtensionData.DigitalDevice1) data.devices
             .get(modelRow);
         // Card rows wrap the location in a ComboLocItem with one fixed card type per kind (DSYS2,
         // BRA1, LOC4), so the same value serves the renderer and the initial selection of the
         // location combo.
         value = new ComboLocItem(
             ComboLocItem.LocType.DIGITAL,
             new CardLocItem(dDev.location, CardType.DSYS2, 0),
             true
         );
      } else if ( data.devices
          .get(modelRow) instanceof ExtensionData.IsdnDevice1 ) {
         ExtensionData.IsdnDevice1 iDev = (ExtensionData.IsdnDevice1) data.devices
             .get(modelRow);
         value = new ComboLocItem(
             ComboLocItem.LocType.ISDN,
             new CardLocItem(iDev.location, CardType.BRA1, 0),
             true
         );
      } else if ( data.devices
          .get(modelRow) instanceof ExtensionData.AnalogDevice1 ) {
         ExtensionData.AnalogDevice1 aDev = (ExtensionData.AnalogDevice1) data.devices
             .get(modelRow);
         value = new ComboLocItem(
             ComboLocItem.LocType.ANALOG,
             new CardLocItem(aDev.location, CardType.LOC4, 0),
             true
         );
      }
      return value;
   }

   /**
    * Renders the location column from the device itself through getValue, ignoring the cell's
    * model value, so VoIP and external rows reflect changes to the stack index or number on the
    * next repaint.
    */
   private class LocationCellRenderer extends DefaultTableCellRenderer {

      @Override
      public Component getTableCellRendererComponent(
          JTable table,
          Object value,
          boolean isSelected,
          boolean hasFocus,
          int row,
          int column
      ) {
         value = getValue(table, row);
         return super.getTableCellRendererComponent(
             table,
             value,
             isSelected,
             hasFocus,
             row,
             column
         );
      }
   }

   /**
    * Location-column editor that delegates per row to a combo of free locations of the row's card
    * kind, or to a plain text field for any other port type; id records which delegate is active
    * so getCellEditorValue reads from it.
    */
   private class LocationCellEditor
       extends
           AbstractCellEditor
       implements
           TableCellEditor {

      final JComboBox comboBox = new JComboBox();
      final JTextField textField = new JTextField();
      /**
       * Delegates: dce edits free text, cce drives the location combo.
       */
      DefaultCellEditor dce = new DefaultCellEditor(textField);
      ComboBoxCellEditor cce = new ComboBoxCellEditor(comboBox);

      /**
       * The panel's own location sets, passed by reference rather than copied.
       */
      HashSet<CardLocItem> availableAnalogLocations;
      HashSet<CardLocItem> availableDigitalLocations;
      HashSet<CardLocItem> availableIsdnLocations;

      /**
       * -1 until the first edit, then 0 for the text editor or 1 for the combo editor; set in
       * getTableCellEditorComponent.
       */
      int id = -1;

      public LocationCellEditor(
          HashSet<CardLocItem> availableAnalogLocations,
          HashSet<CardLocItem> availableDigitalLocations,
          HashSet<CardLocItem> availableIsdnLocations
      ) {
         super();
         this.availableAnalogLocations = availableAnalogLocations;
         this.availableDigitalLocations = availableDigitalLocations;
         this.availableIsdnLocations = availableIsdnLocations;
         // Adds type-ahead selection to the combo.
         AutoCompleteDecorator.decorate(comboBox);
         comboBox.addPopupMenuListener(new PopupMenuListener() {

            @Override
            public void popupMenuWillBecomeVisible(
                javax.swing.event.PopupMenuEvent e
            ) {
            }

            @Override
            public void popupMenuWillBecomeInvisible(
                javax.swing.event.PopupMenuEvent e
            ) {
               // Closing the popup ends the edit at once, so a picked location reaches the model
               // without Enter or leaving the cell; the null check covers a popup closing when no
               // edit is active.
               if ( jtblMembers1.getCellEditor() != null ) {
                  jtblMembers1.getCellEditor().stopCellEditing();
               }
            }

            @Override
            public void popupMenuCanceled(
                javax.swing.event.PopupMenuEvent e
            ) {
            }
         });
      }

      /**
       * Returns what the table writes into the location cell; for card rows that is a plain
       * location string, the form the model listener copies into device.location.
       */
      @Override
      public Object getCellEditorValue() {
         Object cellEditorValue;
         switch ( id ) {
            case 0:
               return dce.getCellEditorValue();

            case 1:
               cellEditorValue = cce.getCellEditorValue();
               if ( cellEditorValue instanceof ComboLocItem ) {
                  ComboLocItem cli = (ComboLocItem) cellEditorValue;
                  switch ( cli.getLocType() ) {
                     case ANALOG:
                     case DIGITAL:
                     case ISDN:
                        // A chosen card location is reduced to its location string.
                        return cli.getCardLocItem().getLoc();
                     default:
                        // Any other location kind falls back to the enum name.
                        return cli.getLocType().name();
                  }
               } else {
                  return cellEditorValue;
               }

            default:
               // Reached only while id is still -1, before any editor component was requested.
               return "";
         }
      }

      /**
       * Rebuilds the combo on every edit start: it gathers the locations held by the other rows,
       * then lists only free locations of this row's card kind, so the combo never offers a
       * location another row already holds.
       */
      @Override
      public Component getTableCellEditorComponent(
          JTable table,
          Object value,
          boolean isSelected,
          int row,
          int column
      ) {
         // Column 1 holds the port-type tag, which chooses the delegate.
         String portType = table.getValueAt(row, 1).toString();

         TableModel model = table.getModel();
         // The edited row is skipped, so its own location is not counted as taken.
         ArrayList<CardLocItem> otherLocations = new ArrayList<>();
         for ( int i = 0; i < model.getRowCount(); i++ ) {
            if ( i != row ) {
               Object valueAt = model.getValueAt(i, column);
               if ( valueAt != null ) {
                  String valStr = valueAt.toString();
                  // Only the first space-separated word of each cell is compared, e.g. a cell "A
                  // B" yields "A".
                  String[] split = valStr.split(" +");
                  // skip VoIP stacks and external numbers
                  if ( !("VOIP".equals(split[0]))
                      && !("EXTERNAL".equals(split[0])) ) {
                     CardLocItem o = new CardLocItem(split[0], null, 1);
                     if ( !otherLocations.contains(o) ) {
                        otherLocations.add(o);
                     }
                  }
               }
            }
         }
         // The combo is reused across edits, so earlier entries are cleared before refilling.
         comboBox.removeAllItems();
         if ( "ANALOG".equals(portType) ) {
            id = 1;
            for ( CardLocItem o : availableAnalogLocations ) {
               if ( !otherLocations.contains(o) ) {
                  comboBox
                      .addItem(new ComboLocItem(ComboLocItem.LocType.ANALOG, o, true));
               }
            }
         } else if ( "DIGITAL".equals(portType) ) {
            id = 1;
            for ( CardLocItem o : availableDigitalLocations ) {
               if ( !otherLocations.contains(o) ) {
                  comboBox
                      .addItem(new ComboLocItem(ComboLocItem.LocType.DIGITAL, o, true));
               }
            }
         } else if ( "ISDN".equals(portType) ) {
            id = 1;
            for ( CardLocItem o : availableIsdnLocations ) {
               if ( !otherLocations.contains(o) ) {
                  comboBox
                      .addItem(new ComboLocItem(ComboLocItem.LocType.ISDN, o, true));
               }
            }
         } else {
            // External, VoIP or any other tag gets the text editor, though isCellEditable blocks
            // VoIP and external rows first.
            id = 0;
         }

         switch ( id ) {
            case 1:
               // The combo opens on the row's current location as built by getValue, not on the
               // raw model value.
               return cce.getTableCellEditorComponent(
                   table,
                   getValue(table, row),
                   isSelected,
                   row,
                   column
               );
            default:
               return dce.getTableCellEditorComponent(
                   table,
                   value,
                   isSelected,
                   row,
                   column
               );
         }
      }

      /**
       * Blocks editing for VoIP and external rows, whose location label is derived from the stack
       * index or the number set in their detail panel; the event source must be a JXTable or the
       * cast throws.
       */
      @Override
      public boolean isCellEditable(final EventObject e) {
         JXTable table = (JXTable) e.getSource();
         int rowAtPoint;
         // A mouse event targets the row under the pointer; keyboard and other events fall back to
         // the selected row.
         if ( e instanceof MouseEvent ) {
            MouseEvent m = (MouseEvent) e;
            rowAtPoint = table.rowAtPoint(m.getPoint());
         } else {
            rowAtPoint = table.getSelectedRow();
         }
         if ( rowAtPoint > -1 ) {
            String portType = table.getValueAt(rowAtPoint, 1).toString();
            if ( "VOIP".equals(portType) || "EXTERNAL".equals(portType) ) {
               return false;
            }
         }
         // Any other row, or no row found, defers to AbstractCellEditor, which allows editing.
         return super.isCellEditable(e);
      }
   }

   /**
    * Table model with the given headers where only the listed column indices are editable.
    */
   private class DevicesTableModel
       extends
           SimpleTableModel {

      public DevicesTableModel(
          String[] headers,
          Integer[] editableCols
      ) {
         super(headers, editableCols);
      }
   }

   /**
    * Creates the bare components only; the full constructor calls this first so every widget
    * exists before it is configured.
    */
   @SuppressWarnings("unchecked")

   public DevicesContentPanel() {
      super();

      initComponents();

   }

   /**
    * Renderers, editors and listeners are installed before the rows are added and before the
    * initial selection, so selecting devIdx, when it is within the row count, fires the selection
    * listener that shows that device's panel; otherwise the first card, EMPTY, stays visible.
    */
   DevicesContentPanel(
       UserLevelController ulc,
       final PrivilegesController _controller,
       final int _extKey,
       int devIdx,
       ExtensionData _data,
       boolean _voipEp0AutoPnpEnabled,
       // lists of names
       List<String> _buttonsSetsNames,
       List<String> _booksNames,
       List<String> _flashChars,
       List<String> _endpointsNames

   ) {
      this();
      controller = _controller;
      extKey = _extKey;
      data = _data;
      voipEp0AutoPnpEnabled = _voipEp0AutoPnpEnabled;

      // lists of names
      buttonsSetsNames = _buttonsSetsNames;
      booksNames = _booksNames;
      flashChars = _flashChars;
      endpointsNames = _endpointsNames;

      // Replaces the builder's fixed labels; the order must stay analog, digital, ISDN, external,
      // VoIP to match the index switch in jbtnAddActionPerformed.
      jcmbAdd.removeAllItems();
      jcmbAdd.addItem(PrivilegesController.getPortTypeStrByTag("ANALOG"));
      jcmbAdd.addItem(PrivilegesController.getPortTypeStrByTag("DIGITAL"));
      jcmbAdd.addItem(PrivilegesController.getPortTypeStrByTag("ISDN"));
      jcmbAdd.addItem(PrivilegesController.getPortTypeStrByTag("EXTERNAL"));
      jcmbAdd.addItem(PrivilegesController.getPortTypeStrByTag("VOIP"));

      jtblMembers1.getTableHeader().setFont(
          jtblMembers1.getTableHeader().getFont().deriveFont(Font.BOLD)
      );
      jtblMembers1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      jtblMembers1.setHighlighters(HighlighterFactory.createSimpleStriping());

      // find all available locations for sufficient UI elements
      HashMap<Integer, CardLocItem> availableLocations = controller
          .getAvailableLocations(extKey);

      // Card types not listed here fall through the switch and offer no location.
      for ( CardLocItem v : availableLocations.values() ) {
         switch ( v.getCardType() ) {
            case BRA1:
            case BRA2:
            case BRA4:
            case BRA6:
            case BRA8:
               availableIsdnLocations.add(v);
               break;
            case DSYS2:
            case DSYS4:
            case DSYS8:
               availableDigitalLocations.add(v);
               break;
            case LOC4:
            case LOC8:
               availableAnalogLocations.add(v);
               break;
         }
      }

      // Column indices are fixed: 0 location, 1 port type, 2 delay, 3 delete, matching the row
      // arrays built below and in the add handler.
      jtblMembers1.getColumnModel().getColumn(1)
          .setCellRenderer(new PortTypeCellRenderer());
      jtblMembers1.getColumnModel().getColumn(0)
          .setCellRenderer(new LocationCellRenderer());
      jtblMembers1.getColumnModel().getColumn(0)
          .setCellEditor(
              new LocationCellEditor(
                  availableAnalogLocations,
                  availableDigitalLocations,
                  availableIsdnLocations
              )
          );
      // Delay choices are the controller's delay values plus the seconds suffix, e.g. 5 becomes "5
      // s" with the fallback text, the same form delayToString gives and stringToDelay parses.
      String[] delaysStr = new String[PrivilegesController.delays.length];
      for ( int i = 0; i < PrivilegesController.delays.length; i++ ) {
         delaysStr[i] = PrivilegesController.delays[i] + " "
             + I18UIManager.getString("secondsAbbr", "s");
      }
      setColumnComboBoxEditor(jtblMembers1, 2, delaysStr);

      jtblMembers1.getColumnModel().getColumn(3).setCellRenderer(
          new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/remove.png")
      );
      jtblMembers1.getColumnModel().getColumn(3)
          .setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/remove.png") {

            @Override
            public void actionPerformed(
                ActionEvent e
            ) {
               // The row is read now, while the button's editor is still active; once editing ends
               // getEditingRow returns -1.
               final int row = jtblMembers1.getEditingRow();
               final int modelRow = jtblMembers1.convertRowIndexToModel(row);
               // Deferred so the row is removed only after the button editor has finished handling
               // its own click.
               SwingUtilities.invokeLater(new Runnable() {

                  @Override
                  public void run() {
                     SimpleTableModel stm = (SimpleTableModel) jtblMembers1.getModel();
                     stm.removeRow(modelRow);
                     // The table row and the device at the same index are removed together to keep
                     // both lists aligned.
                     data.devices.remove(modelRow);
                     if ( data.devices.size() > 0 ) {
                        // Selecting the first remaining row lets the selection listener refresh
                        // the detail panel.
                        jtblMembers1.setRowSelectionInterval(0, 0);
                     }
                  }
               });
            }
         });
      jtblMembers1.getSelectionModel()
          .addListSelectionListener(new ListSelectionListener() {

             // Model row last shown, so the detail panel is rebuilt only when the selected row
             // actually changes; -1 means none.
             private int selectedRowIdx = -1;

             @Override
             public void valueChanged(
                 ListSelectionEvent e
             ) {
                //Ignore extra messages.
                if ( e.getValueIsAdjusting() ) {
                   return;
                }
                int tableRow = jtblMembers1.getSelectedRow();
                int modelRow;
                if ( tableRow > -1 ) {
                   modelRow = jtblMembers1.convertRowIndexToModel(tableRow);
                } else {
                   modelRow = -1;
                }
                // E.g. reselecting the row already shown triggers no rebuild, while clearing the
                // selection stores -1 and shows the EMPTY card.
                if ( selectedRowIdx != modelRow ) {
                   selectedRowIdx = modelRow;
                   updateDevicePanel(ulc, selectedRowIdx);
                }
             }
          });

      final SimpleTableModel stm = (SimpleTableModel) jtblMembers1.getModel();
      stm.addTableModelListener(new TableModelListener() {

         @Override
         public void tableChanged(
             TableModelEvent e
         ) {
            // Keeps the add button enabled only while fewer than four rows exist, re-evaluated on
            // every model event.
            if ( stm.getRowCount() < 4 ) {
               jbtnAdd.setEnabled(true);
            } else {
               jbtnAdd.setEnabled(false);
            }
            switch ( e.getType() ) {
               case TableModelEvent.UPDATE:
                  // Row or column -1 marks whole-table or all-column updates, which are skipped.
                  if ( e.getFirstRow() > -1 && e.getColumn() > -1 ) {
                     TableModel model = (TableModel) e.getSource();
                     Object valueAt = model.getValueAt(e.getFirstRow(), e.getColumn());
                     if ( valueAt != null ) {
                        String dataStr = valueAt.toString().trim();
                        switch ( e.getColumn() ) {
                           case 0:
                              // The model row index is used directly as the data.devices index;
                              // only location (column 0) and delay (column 2) are copied back,
                              // other columns are ignored.
                              data.devices.get(e.getFirstRow()).location = dataStr;
                              break;
                           case 2:
                              // Parses the chosen delay text, e.g. "5 s" gives 5.
                              data.devices.get(e.getFirstRow()).delay = stringToDelay(
                                  dataStr
                              );
                        }
                     }
                  }
                  break;
            }
         }
      });

      // Selecting a radio fires jrbtAddingItemStateChanged, which writes the same value back into
      // data.ringingType.
      if ( data.ringingType ) {
         jrbtAdding.setSelected(true);
      } else {
         jrbtMoving.setSelected(true);
      }

      // One row per device, in data.devices order, so table row i stands for device i.
      for ( int i = 0; i < data.devices.size(); i++ ) {
         stm
             .addRow(
                 new Object[] {
                     data.devices.get(i).location,
                     getPortType(data.devices.get(i)),
                     delayToString(data.devices.get(i).delay),
                     I18UIManager.getString("DELETE", "Usuń")
                 }
             );
      }
      // devIdx is taken as a view row; with sorting off it equals the model row.
      if ( stm.getRowCount() > devIdx ) {
         jtblMembers1.setRowSelectionInterval(devIdx, devIdx);
      }

      // disable various controls if panel is not editable
      if ( ulc != null
          && !ulc.isPanelEditable(UserLevelController.RestrictedPanel.Privileges) ) {
         // An empty editable set locks every cell, including the delete buttons and the location
         // and delay editors.
         SimpleTableModel ptm = (SimpleTableModel) jtblMembers1.getModel();
         ptm.setEditableCols(new Integer[] {});
         jcmbAdd.setEnabled(false);
         jbtnAdd.setEnabled(false);
         jpnlStrategy.setEnabled(false);
         jbtnOk.setEnabled(false);
         jrbtAdding.setEnabled(false);
         jrbtMoving.setEnabled(false);
         analogDevicePanel1.setEnabled(false);
         analogDevicePanel1.disableControls();
         digitalDevicePanel1.setEnabled(false);
         digitalDevicePanel1.disableControls();
         externalDevicePanel1.setEnabled(false);
         externalDevicePanel1.disableControls();
         voipDevicePanel1.setEnabled(false);
         voipDevicePanel1.disableControls();
         isdnDevicePanel1.setEnabled(false);
         isdnDevicePanel1.disableControls();
      }
      // Translates labels once the components above are configured.
      updateLocale();
   }

   /**
    * Each text is looked up by a fixed key with the current text as fallback, so a missing
    * translation keeps the builder's label.
    */
   private void updateLocale() {
      jbtnAdd.setText(I18UIManager.getString("jbtnAdd.text", jbtnAdd.getText()));
      jrbtAdding.setText(I18UIManager.getString("jrbtAdding.text", jrbtAdding.getText()));
      jrbtMoving.setText(I18UIManager.getString("jrbtMoving.text", jrbtMoving.getText()));
      jbtnOk.setText(I18UIManager.getString("jbtnOk.text", jbtnOk.getText()));
      jbtnCancel.setText(
          I18UIManager.getString("jbtnCancel.text", jbtnCancel.getText())
      );
      ((TitledBorder) jpnlStrategy.getBorder()).setTitle(
          I18UIManager.getString(
              "jpnlStrategy.title", ((TitledBorder) jpnlStrategy.getBorder()).getTitle()
          )
      );
      // Header keys are "headers0" to "headers3", in column order.
      for ( int i = 0; i < headers.length; i++ ) {
         headers[i] = I18UIManager.getString("headers" + i, headers[i]);
         jtblMembers1.getColumnModel().getColumn(i).setHeaderValue(headers[i]);
      }
   }

   /**
    * Installs an autocomplete combo editor on one column with the given values, shown as "----"
    * when empty or null, and ends editing as soon as the popup closes so a choice is committed
    * immediately.
    */
   private void setColumnComboBoxEditor(
       final JTable table,
       int column,
       String[] values
   ) {
      JComboBox comboBox = new JComboBox();
      AutoCompleteDecorator.decorate(comboBox);
      comboBox.removeAllItems();
      for ( String row : values ) {
         if ( StringToolbox.isEmptyOrNull(row) ) {
            row = "----";
         }
         comboBox.addItem(row);
      }
      table.getColumnModel().getColumn(column)
          .setCellEditor(new ComboBoxCellEditor(comboBox));
      comboBox.addPopupMenuListener(new PopupMenuListener() {

         @Override
         public void popupMenuWillBecomeVisible(
             javax.swing.event.PopupMenuEvent e
         ) {
         }

         @Override
         public void popupMenuWillBecomeInvisible(
             javax.swing.event.PopupMenuEvent e
         ) {
            if ( table.getCellEditor() != null ) {
               table.getCellEditor().stopCellEditing();
            }
         }

         @Override
         public void popupMenuCanceled(
             javax.swing.event.PopupMenuEvent e
         ) {
         }
      });
   }

   /**
    * Formats a delay in seconds for the delay column, e.g. 10 becomes "10 s" with the fallback
    * suffix; a null delay throws.
    */
   public String delayToString(
       Integer delay
   ) {
      return delay.toString() + " "
          + I18UIManager.getString("secondsAbbr", "s");
   }

   /**
    * Reads the number before the first space, so "10 s" gives 10; text with no space or a
    * non-numeric prefix throws.
    */
   public Integer stringToDelay(
       String s
   ) {
      return Integer.valueOf(s.substring(0, s.indexOf(' ')));
   }

   /**
    * Fills the detail panel for the device at a model row and flips the CardLayout to the card
    * named by the same tag getPortType returns; -1 shows EMPTY.
    */
   private void updateDevicePanel(
       UserLevelController ulc,
       final int selectedRowIdx
   ) {
      // The card names passed to show must match those given to jpnlDevices in initComponents.
      CardLayout layout = (CardLayout) jpnlDevices.getLayout();
      if ( selectedRowIdx > -1 ) {
         AbstractDevice dev = data.devices.get(selectedRowIdx);
         if ( dev instanceof ExtensionData.AnalogDevice1 ) {
            analogDevicePanel1
                .updateView(
                    null,
                    -1,
                    -1, (ExtensionData.AnalogDevice1) dev,
                    data
                );
            layout.show(jpnlDevices, "ANALOG");
         } else if ( dev instanceof ExtensionData.DigitalDevice1 ) {
            digitalDevicePanel1
                .updateView(
                    null,
                    -1,
                    -1, (ExtensionData.DigitalDevice1) dev
                );
            layout.show(jpnlDevices, "DIGITAL");
         } else if ( dev instanceof ExtensionData.IsdnDevice1 ) {
            isdnDevicePanel1
                .updateView(
                    null,
                    -1,
                    -1, (ExtensionData.IsdnDevice1) dev
                );
            layout.show(jpnlDevices, "ISDN");
         } else if ( dev instanceof ExtensionData.ExternalDevice1 ) {
            // External and VoIP panels also get a callback that pushes their changes back into the
            // table.
            final ExternalDevice1 eDev = (ExternalDevice1) dev;
            externalDevicePanel1
                .updateView(
                    null,
                    -1,
                    -1, (ExtensionData.ExternalDevice1) dev,
                    flashChars,
                    new ActionListener() {

                       @Override
                       public void actionPerformed(
                           ActionEvent e
                       ) {
                          System.out
                              .println("actionPerformed eDev.number=" + eDev.number);
                          SimpleTableModel stm = (SimpleTableModel) jtblMembers1
                              .getModel();
                          // Writing the number into column 0 fires the model listener, which
                          // copies it into device.location; selectedRowIdx is the row selected
                          // when the panel was filled.
                          stm.setValueAt(eDev.number, selectedRowIdx, 0);
                       }
                    }
                );
            layout.show(jpnlDevices, "EXTERNAL");
         } else if ( dev instanceof ExtensionData.VoipDevice1 ) {
            final ExtensionData.VoipDevice1 vDev = (ExtensionData.VoipDevice1) dev;
            voipDevicePanel1
                .updateView(
                    ulc,
                    null,
                    -1,
                    -1, (ExtensionData.VoipDevice1) dev,
                    data,
                    flashChars,
                    endpointsNames,
                    new ActionListener() {

                       @Override
                       public void actionPerformed(
                           ActionEvent e
                       ) {
                          System.out.println(
                              "actionPerformed vDev.voipEndpointIdx=" + vDev.voipEndpointIdx
                          );
                          SimpleTableModel stm = (SimpleTableModel) jtblMembers1
                              .getModel();
                          // Rewriting the unchanged VOIP tag fires an update the model listener
                          // ignores; the repaint then makes the location renderer recompute the
                          // "Stos N" label from the new stack index.
                          stm.setValueAt(
                              getPortType(vDev),
                              selectedRowIdx,
                              1
                          );
                          jtblMembers1.repaint();
                       }
                    }
                );
            layout.show(jpnlDevices, "VOIP");
         }
      } else {
         layout.show(jpnlDevices, "EMPTY");
      }
   }

    /**
     * Builds and lays out all components and hooks their listeners to the handler methods below.
     */
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jpnlStrategy = new javax.swing.JPanel();
        jrbtAdding = new javax.swing.JRadioButton();
        jrbtMoving = new javax.swing.JRadioButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jtblMembers1 = new org.jdesktop.swingx.JXTable();
        jcmbAdd = new javax.swing.JComboBox();
        jbtnAdd = new javax.swing.JButton();
        jpnlDevices = new javax.swing.JPanel();
        fooDevicePanel1 = new javax.swing.JPanel();
        analogDevicePanel1 = new pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices.AnalogDevicePanel();
        digitalDevicePanel1 = new pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices.DigitalDevicePanel();
        externalDevicePanel1 = new pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices.ExternalDevicePanel();
        isdnDevicePanel1 = new pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices.IsdnDevicePanel();
        voipDevicePanel1 = new pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices.VoipDevicePanel();
        jbtnCancel = new javax.swing.JButton();
        jbtnOk = new javax.swing.JButton();

        jpnlStrategy.setBorder(javax.swing.BorderFactory.createTitledBorder("Strategia"));
        jpnlStrategy.setLayout(new java.awt.GridBagLayout());

        buttonGroup1.add(jrbtAdding);
        jrbtAdding.setText("Dołączanie dzwoniących");
        jrbtAdding.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbtAddingItemStateChanged(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jpnlStrategy.add(jrbtAdding, gridBagConstraints);

        buttonGroup1.add(jrbtMoving);
        jrbtMoving.setText("Przechodzenie dzwoniących");
        jrbtMoving.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jrbtMovingActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jpnlStrategy.add(jrbtMoving, gridBagConstraints);

        jScrollPane1.setHorizontalScrollBar(null);
        jScrollPane1.setMinimumSize(new java.awt.Dimension(150, 100));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(350, 202));

        // Columns 0, 2 and 3 (location, delay, delete) are editable; the port-type column is not.
        jtblMembers1.setModel(new DevicesTableModel(headers, new Integer[] { 0, 2, 3 }));
        jtblMembers1.setMaximumSize(new java.awt.Dimension(300, 300));
        jtblMembers1.setMinimumSize(new java.awt.Dimension(150, 150));
        jtblMembers1.setRowHeight(25);
        // With sorting off, view rows equal model rows, which the initial selection by devIdx and
        // the select-last-row step after adding rely on.
        jtblMembers1.setSortable(false);
        jtblMembers1.getTableHeader().setReorderingAllowed(false);
        jtblMembers1.setVisibleRowCount(8);
        jScrollPane1.setViewportView(jtblMembers1);

        // Placeholder items, replaced in the constructor.
        jcmbAdd.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Analogowy", "Systemowy", "ISDN", "Zewnętrzny", "VoIP" }));

        jbtnAdd.setText("Dodaj");
        jbtnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnAddActionPerformed(evt);
            }
        });

        jpnlDevices.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        // The cards added below are shown by name from updateDevicePanel.
        jpnlDevices.setLayout(new java.awt.CardLayout());

        javax.swing.GroupLayout fooDevicePanel1Layout = new javax.swing.GroupLayout(fooDevicePanel1);
        fooDevicePanel1.setLayout(fooDevicePanel1Layout);
        fooDevicePanel1Layout.setHorizontalGroup(
            fooDevicePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 744, Short.MAX_VALUE)
        );
        fooDevicePanel1Layout.setVerticalGroup(
            fooDevicePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 232, Short.MAX_VALUE)
        );

        // EMPTY is added first, so CardLayout shows it until a device is selected.
        jpnlDevices.add(fooDevicePanel1, "EMPTY");
        jpnlDevices.add(analogDevicePanel1, "ANALOG");
        jpnlDevices.add(digitalDevicePanel1, "DIGITAL");
        jpnlDevices.add(externalDevicePanel1, "EXTERNAL");
        jpnlDevices.add(isdnDevicePanel1, "ISDN");
        jpnlDevices.add(voipDevicePanel1, "VOIP");

        jbtnCancel.setText("Anuluj");
        jbtnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnCancelActionPerformed(evt);
            }
        });

        jbtnOk.setText("OK");
        jbtnOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnOkActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jpnlDevices, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jcmbAdd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jbtnAdd)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jpnlStrategy, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jbtnOk)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jbtnCancel)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jcmbAdd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jbtnAdd))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 128, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jpnlStrategy, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlDevices, javax.swing.GroupLayout.PREFERRED_SIZE, 234, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jbtnCancel)
                    .addComponent(jbtnOk))
                .addContainerGap())
        );
    }//GEN-END:initComponents

    /**
     * Also fires when choosing Moving deselects this button in the shared group, so this one
     * handler sets ringingType true for adding and false for moving.
     */
    private void jrbtAddingItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jrbtAddingItemStateChanged
        data.ringingType = jrbtAdding.isSelected();
    }//GEN-LAST:event_jrbtAddingItemStateChanged

    /**
     * Stops an open cell edit first so its value reaches the model, and through the model listener
     * the device, before the dialog closes.
     */
    private void jbtnOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnOkActionPerformed
        if ( jtblMembers1.getCellEditor() != null ) {
            jtblMembers1.getCellEditor().stopCellEditing();
        }
        close(InternalDialog.ModalResult.OK);
    }//GEN-LAST:event_jbtnOkActionPerformed

    /**
     * Closes without reverting anything already written into data.
     */
    private void jbtnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnCancelActionPerformed
        close(InternalDialog.ModalResult.CANCEL);
    }//GEN-LAST:event_jbtnCancelActionPerformed

    /**
     * Adds a default device of the kind chosen in jcmbAdd, capped at four devices; card kinds also
     * need a free location of that kind.
     */
    private void jbtnAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnAddActionPerformed
        if ( data.devices.size() >= 4 ) {

            // MAX elements count allowed
            JOptionPane.showMessageDialog(
                LibraPC.mainPanel.getRootPane().getContentPane(),
                "Dozwolone są 4 wyposażenia",
                LibraPC.getController().updatePbxTypeString("LibraWeb"),
                JOptionPane.ERROR_MESSAGE
            );
        } else {

            // add new device
            TableModel model = jtblMembers1.getModel();
            // Locations held by all current rows, compared by the first word of each location
            // cell.
            ArrayList<CardLocItem> otherLocations = new ArrayList<>();
            for ( int i = 0; i < model.getRowCount(); i++ ) {
                Object valueAt = model.getValueAt(i, 0);
                if ( valueAt != null ) {
                    String valStr = valueAt.toString();
                    String[] split = valStr.split(" +");
                    // skip VoIP stacks and external numbers
                    if ( !("VOIP".equals(split[0])) && !("EXTERNAL".equals(split[0])) ) {
                        CardLocItem o = new CardLocItem(split[0], CardType.NONE, 1);
                        if ( !otherLocations.contains(o) ) {
                            otherLocations.add(o);
                        }
                    }
                }
            }

            // add new
            AbstractDevice dev = null;
            switch ( jcmbAdd.getSelectedIndex() ) {
                case 0:
                    String locStr = null;
                    // Takes the first free location in the set's iteration order; if none is free
                    // dev stays null and the error below is shown.
                    for ( CardLocItem o : availableAnalogLocations ) {
                        if ( !otherLocations.contains(o) ) {
                            locStr = o.getLoc();
                            break;
                        }
                    }
                    if ( locStr != null ) {
                        dev = new ExtensionData.AnalogDevice1(locStr, 0, "");
                    }
                    break;
                case 1:
                    locStr = null;
                    for ( CardLocItem o : availableDigitalLocations ) {
                        if ( !otherLocations.contains(o) ) {
                            locStr = o.getLoc();
                            break;
                        }
                    }
                    if ( locStr != null ) {
                        dev = new ExtensionData.DigitalDevice1(
                            locStr,
                            0,
                            "",
                            false,
                            false,
                            0
                        );
                    }
                    break;
                case 2:
                    locStr = null;
                    for ( CardLocItem o : availableIsdnLocations ) {
                        if ( !otherLocations.contains(o) ) {
                            locStr = o.getLoc();
                            break;
                        }
                    }
                    if ( locStr != null ) {
                        dev = new ExtensionData.IsdnDevice1(
                            locStr,
                            0,
                            "",
                            false,
                            8,
                            1,
                            -1,
                            "(x.S3)",
                            "(x.S3)",
                            false,
                            false,
                            0,
                            0,
                            false,
                            false,
                            0
                        );
                    }
                    break;
                // External and VoIP devices need no card location, so they can be added whenever
                // the cap allows.
                case 3:
                    dev = new ExtensionData.ExternalDevice1(0, false, "", 0, "");
                    break;
                case 4:
                    dev = new ExtensionData.VoipDevice1(
                        -1,
                        "",
                        0,
                        "",
                        true,
                        true,
                        true,
                        true,
                        false,
                        false,
                        0,
                        RandomizeToolbox.generateDefaultVoipPass(),
                        "",
                        "",
                        false,
                        false,
                        false,
                        false,
                        0,
                        false,
                        true,
                        voipEp0AutoPnpEnabled
                    );
                    break;
            }
            // The device and its row are appended together, keeping table row i aligned with
            // data.devices element i.
            if ( dev != null ) {
                data.devices.add(dev);
                SimpleTableModel stm = (SimpleTableModel) jtblMembers1.getModel();
                stm
                    .addRow(
                        new Object[] {
                            dev.location,
                            getPortType(dev),
                            delayToString(dev.delay),
                            I18UIManager.getString("DELETE", "Usuń")
                        }
                    );
                // Selecting the new last row shows its detail panel through the selection
                // listener.
                jtblMembers1
                    .setRowSelectionInterval(
                        jtblMembers1.getRowCount() - 1, jtblMembers1.getRowCount() - 1
                    );
            } else {

                // no more locations for kind of device selected
                JOptionPane
                    .showMessageDialog(
                        LibraPC.mainPanel.getRootPane().getContentPane(),
                        I18UIManager.getString(
                            "NONE_FREE_LOC",
                            "Nie można dodać wyposażenia,\n brak dostępnej lokalizacji"
                        ),
                        LibraPC.getController().updatePbxTypeString("LibraWeb"),
                        JOptionPane.ERROR_MESSAGE
                    );
            }
        }
    }//GEN-LAST:event_jbtnAddActionPerformed

    /**
     * Left empty: the ringingType update for this button is done by jrbtAddingItemStateChanged.
     */
    private void jrbtMovingActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jrbtMovingActionPerformed
    }//GEN-LAST:event_jrbtMovingActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices.AnalogDevicePanel analogDevicePanel1;
    private javax.swing.ButtonGroup buttonGroup1;
    private pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices.DigitalDevicePanel digitalDevicePanel1;
    private pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices.ExternalDevicePanel externalDevicePanel1;
    private javax.swing.JPanel fooDevicePanel1;
    private pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices.IsdnDevicePanel isdnDevicePanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton jbtnAdd;
    private javax.swing.JButton jbtnCancel;
    private javax.swing.JButton jbtnOk;
    private javax.swing.JComboBox jcmbAdd;
    /**
     * CardLayout holder for the EMPTY card and the five per-kind detail panels.
     */
    private javax.swing.JPanel jpnlDevices;
    private javax.swing.JPanel jpnlStrategy;
    private javax.swing.JRadioButton jrbtAdding;
    private javax.swing.JRadioButton jrbtMoving;
    /**
     * Also read by LocationCellEditor's popup listener to end an active edit.
     */
    private org.jdesktop.swingx.JXTable jtblMembers1;
    private pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices.VoipDevicePanel voipDevicePanel1;
    // End of variables declaration//GEN-END:variables
}
