/*
 * Shows one table row per extension with its cost limit, current usage, remaining amount, reset
 * day and two limit-reached flags, and lets the user edit these cells in place. The controller
 * pushes rows in through updateCostsView, which rebuilds the SimpleTableModel while
 * isTableRefreshing mutes the model listener. A cell the user edits reaches that listener, which
 * parses the text, sends it to the controller and patches the cached freeMinutesDatas entry.
 * ColumnHeader ordinals serve as model column indexes, so the model definition, renderers,
 * comparators, row filter, listener and export renderers all depend on the enum keeping its order.
 * Panel buttons filter, refresh, print, export to CSV, reset usage and open a settings-copy
 * dialog, while a UserLevelController switches editing off for restricted users.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.extensioncosts;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.CSVExportController;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;
import pl.solletec.Libra.LibraPC.swing.printer.PrinterController;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.CheckBoxCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.CurrencyCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.CurrencyCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.CustomDefaultTableCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.SimpleTableModel;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;
import pl.solletec.Libra.LibraPC.toolbox.IntToolbox;
import pl.solletec.Libra.LibraPC.toolbox.TagItem;
import pl.solletec.Libra.LibraPC.view.Stacker;

/**
 * Swing panel that serves as the extension-costs view for ExtensionCostsBreakdownController and as
 * a CSV-exportable view. The controller created in the constructor calls back into
 * updateCostsView, and the CSV controller calls back into statusGenerateCsv.
 */
public class ExtensionCostsBreakdownViewPanel
      extends JPanel
      implements IPTab
                 , ExtensionCostsBreakdownController.IExtensionCostsView
                 , CSVExportController.ICSVExportableView
{
   /**
    * Assigned at the end of initTable and bound to the table under this class's canonical name and
    * the table's field name.
    */
   private TableColumnsWidthSaver saver;
   /**
    * Created only after the table, user-level controller and stacker exist, so view callbacks it
    * triggers can already use them.
    */
   private final ExtensionCostsBreakdownController controller;
   /**
    * Applies the user's access level. Level 1 disables the copy and reset-all buttons and makes
    * the model read-only, level 2 does the same only when the CostsLimits panel is not editable,
    * and the temporary-config level disables reset-all only.
    */
   private final UserLevelController ulc;
   private final CSVExportController csvExportController;

   /**
    * Message layer built around the table's scroll pane. It shows the printing message, and its
    * hide action re-enables the refresh and print buttons on the event thread.
    */
   private final Stacker stacker;

   /**
    * The order must match the three items that updateLocale adds to jcmbFilter, because the
    * combo's selected index is used directly as an index into FILTER.values().
    */
   private enum FILTER
   {
      ALL,
      WITH_LIMIT,
      WITH_EXCEEDED_LIMIT
   }

   private final String REFRESHSTR = I18UIManager.getString("refresh", "Odświeżanie danych");
   private final String NOCONNECTIONSTR = I18UIManager.getString("no_connection", "Brak połączenia");
   /**
    * Not final because updateLocale reloads it. updateCostsView writes it into the reset-button
    * column of every row it builds.
    */
   private String RESET = I18UIManager.getString("RESET", "Wyzeruj");
   /**
    * The first choice in the reset-day editor combo. The reset-day renderer also shows it instead
    * of a stored 0.
    */
   private final String NONE = I18UIManager.getString("NONE", "Brak");

   /**
    * Only ever null-checked in this class. Refresh restarts it and disposeView stops it, and both
    * steps are skipped while it is null.
    */
   private Timer timer = null;
   /**
    * The last list given to updateCostsView, in model-row order. The edit handlers update matching
    * entries in place and re-render from it, and the copy-settings action reads numbers from it by
    * model row index.
    */
   private ArrayList<ExtensionCostsBreakdownController.ExtensionCostsData> freeMinutesDatas;
   /**
    * True while updateCostsView clears and refills the model. During that time the insert and
    * delete events it fires are not treated as user edits and are not sent back to the controller.
    */
   private volatile boolean isTableRefreshing = false; 
   /**
    * Turns a single-cell user edit into a controller call, choosing the setter by the model column
    * that changed. Only UPDATE events with a real row and column pass. Inserts, deletes and
    * whole-table changes, which report -1 for row or column, are ignored.
    */
   private final TableModelListener tableModelListener = new TableModelListener() {
      @Override
      public void tableChanged(TableModelEvent e) {
         if(!isTableRefreshing)
         {
            int row = e.getFirstRow();
            int column = e.getColumn();

            if (row>=0 && column>=0 && e.getType() == TableModelEvent.UPDATE ) { 
               System.out.println("Table changed: " + row + ", " + column);
               TableModel model = (TableModel)e.getSource();
               // Values are read from the event's model by model index, so sorting or filtering
               // the view cannot shift which extension is addressed. The internal number is the
               // key passed to every controller setter and used to find the cached entry.
               String number = model.getValueAt(row, ColumnHeader.INTERNAL.ordinal()).toString().trim();
               String data = model.getValueAt(row, column).toString().trim();

               // Only the limit, reset day and the two flag columns reach a setter here. An edit
               // in the reset-button column falls through, because that column's own button editor
               // handles it.
               if(column == ColumnHeader.LIMIT.ordinal())
               {
                  changeLimit(number, data);
               }
               else if(column == ColumnHeader.RESETDAY.ordinal())
               {
                  changeResetDay(number, data);
               }
               else if(column == ColumnHeader.BLOCKWHENLIMITREACHED.ordinal())
               {
                  changeBlockWhenLimitReached(number, data);
               }
               else if(column == ColumnHeader.ANNOUNCEMENTWHENLIMITREACHED.ordinal())
               {
                  changePlayAnnouncementWhenLimitReached(number, data);
               }
            }
         }
      }

      // Converts the edited amount to whole hundredths before sending it. The integer part is
      // multiplied by 100, then a one-digit fraction is added times 10 and a two-digit fraction is
      // added as is. For "12,5" this gives 1200+50 = 1250, and for "12.05" it gives 1200+5 = 1205.
      // A fraction of three or more digits adds nothing, and an integer part that fails to parse
      // counts as 0, so ",5" gives 50.
      private void changeLimit(String number, String data)
      {
         // An empty cell is sent as a limit of 0, which the WITH_LIMIT filter treats as having no
         // limit.
         if(data.isEmpty())
            data = "0";
         Integer value = 0;
         // Both '.' and ',' count as decimal separators, so "15.0" splits into "15" and "0" and
         // becomes 1500+10*0 = 1500.
         String[] split = data.split("[\\.\\,]"); 
         try
         {
            value = Integer.valueOf(split[0]).intValue()*100;
         }catch(NumberFormatException e) {} //nothing to do
         // we have decimals, we need to handle that
         if(split.length>1) 
         {
            // The case is chosen by the number of fraction digits, so that "5" means five tenths
            // and "05" means five hundredths.
            switch(split[1].length()) //differentiate if we have one or two decimals
            {
               case 1:
                  value += 10*(Integer.valueOf(split[1]).intValue());
                  break;
               case 2:
                  value += Integer.valueOf(split[1]).intValue();
                  break;
               default:
                  break;
            }
         }

         // The controller receives hundredths, and the cached entry receives the same number as a
         // double. The rebuild is posted with invokeLater so the model is not cleared while the
         // current change event is still being delivered.
         controller.setCostsLimit(number, value);
         // Stops at the first entry with this number. Only that one cached entry is changed.
         for(ExtensionCostsBreakdownController.ExtensionCostsData d : freeMinutesDatas)
         {
            if(number.equals(d.getNumber()))
            {
               d.setLimit((double)value);
               SwingUtilities.invokeLater(new Runnable() {
                  @Override
                  public void run() {
                     updateCostsView(freeMinutesDatas);
                  }
               });
               break;
            }
         }
      }

      // The edited value comes from the reset-day combo, so it is either the NONE label or a day
      // number. NONE fails to parse and is sent as 0, which the reset-day renderer displays as
      // NONE again.
      private void changeResetDay(String number, String data)
      {
         Integer val = 0;
         try
         {
            val = Integer.valueOf(data);
         }catch(NumberFormatException e) {} //nothing to do
         controller.setCostsLimitResetDay(number, val);
         for(ExtensionCostsBreakdownController.ExtensionCostsData d : freeMinutesDatas)
         {
            if(number.equals(d.getNumber()))
            {
               // Only the cached entry is updated here. The edited cell already holds the chosen
               // value, so the row is not rebuilt.
               d.setResetDay(val);
               SwingUtilities.invokeLater(new Runnable() {
                  @Override
                  public void run() {
                  }
               });
               break;
            }
         }
      }

      // One checkbox drives two settings. The block flag and the announcement flag are both set to
      // the same value, at the controller and in the cached entry, and the table is then rebuilt
      // so the announcement column shows the change.
      private void changeBlockWhenLimitReached(String number, String data)
      {
         // Boolean.valueOf yields true only for the text "true" in any case. Anything else,
         // including an empty string, yields false.
         Boolean val = Boolean.valueOf(data);
         controller.setCostsLimitIsBlockedOutgoingCallsWhenLimitReached(number, val);
         controller.setCostsLimitIsPlayAnnouncementWhenLimitReached(number, val);

         for(ExtensionCostsBreakdownController.ExtensionCostsData d : freeMinutesDatas)
         {
            if(number.equals(d.getNumber()))
            {
               d.setIsBlockedOutgoingCallsWhenLimitReached(val);
               d.setIsPlayAnnouncementWhenLimitReached(val);
               SwingUtilities.invokeLater(new Runnable() {
                  @Override
                  public void run() {
                     updateCostsView(freeMinutesDatas);
                  }
               });
               break;
            }
         }
      }

      private void changePlayAnnouncementWhenLimitReached(String number, String data)
      {
         // The controller and the local row are told here. The view already shows the new value.
         Boolean val = Boolean.valueOf(data);
         controller.setCostsLimitIsPlayAnnouncementWhenLimitReached(number, val);
         for(ExtensionCostsBreakdownController.ExtensionCostsData d : freeMinutesDatas)
         {
            if(number.equals(d.getNumber()))
            {
               d.setIsPlayAnnouncementWhenLimitReached(val);
               break;
            }
         }
      }
   };

   /**
    * Shows or hides the stacker message on the event thread. The isShow checks prevent a second
    * show from resetting the message, and prevent hiding a layer that is not shown.
    */
   private void showPrintingMessage(boolean state) {
      if (state) {
         SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
               if (!stacker.isShow()) {
                  stacker.setMessage(I18UIManager.getString("stacker.printMessage", "Drukowanie..."));
                  stacker.showMessageLayer();
               }
            }
         });
      } else {
         SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
               if (stacker.isShow()) {
                  stacker.hideMessageLayer();
               }
            }
         });
      }
   }

   /**
    * Receives the result of an asynchronous CSV export. Only a false result is reported to the
    * user, and success shows nothing.
    */
   @Override
   public void statusGenerateCsv(Boolean status) {
      if (status == false)
      InternalDialog.showError(I18UIManager.getString("CSV_EXPORT_ERROR", "Zapis do pliku nie powiódł się."));
   }

   /**
    * Rebuilds every row from the given list in its order, so model row i is list entry i. The
    * values in each array follow ColumnHeader order, and the last cell always holds the RESET text
    * for the button column.
    */
   @Override
   public void updateCostsView(ArrayList<ExtensionCostsBreakdownController.ExtensionCostsData> freeMinutesDatas)
   {
      isTableRefreshing = true;
      // The list is kept by reference, so the edit handlers change the same entry objects the
      // controller passed in.
      this.freeMinutesDatas = freeMinutesDatas;
      // The cast relies on initTable having installed a SimpleTableModel.
      SimpleTableModel model = (SimpleTableModel) jtblExtensionCosts.getModel();
      model.removeAllRows();
      for(ExtensionCostsBreakdownController.ExtensionCostsData data : freeMinutesDatas)
      {
         model.addRow(new Object[] {
            data.getLp(),
            data.getNumber(),
            data.getDescription(),
            data.getLimit(),
            data.getCostsCurrent(),
            data.getLeft(),
            data.getResetDay(),
            data.getIsBlockedOutgoingCallsWhenLimitReached(),
            data.getIsPlayAnnouncementWhenLimitReached(),
            RESET
         });      
      }
      isTableRefreshing = false;
   }

   /**
    * Ends any open cell edit through stopCellEditing. This lets a pending value reach the model
    * listener before the caller reads rows or triggers a rebuild. Always returns TRUE.
    */
   @Override
   public Boolean stopTableEditing() {
      if(jtblExtensionCosts.getCellEditor() != null)
         jtblExtensionCosts.getCellEditor().stopCellEditing();
      return Boolean.TRUE;
   }

   /**
    * Each constant's ordinal is its model column index, and its text is the column header.
    * updateLocale overwrites the text, and because enum constants are shared, the localized
    * headers apply to every instance of this panel.
    */
   private enum ColumnHeader
   {
      LP("Lp."),
      INTERNAL("Numer"),
      DESC("Opis"),
      LIMIT("Limit"),
      CURRENT("Zużycie"),
      LEFT("Pozostało"),
      RESETDAY("Dzień doładowania"),
      BLOCKWHENLIMITREACHED("Automatyczna blokada"),
      ANNOUNCEMENTWHENLIMITREACHED("Odgrywanie zapowiedzi"),
      RESETCURRENT("Wyzeruj zużycie");

      private String columnName;

      private ColumnHeader(String columnName)
      {
         this.columnName = columnName;
      }

      private String getColumnHeader() {
         return this.columnName;
      }

      private void setColumnHeader(String name)
      {
         this.columnName = name;
      }

      /**
       * Maps a model column index back to its constant. Any index outside the constants' range
       * throws ArrayIndexOutOfBoundsException.
       */
      private static ColumnHeader convert(int columnIndex)
      {
         return ColumnHeader.values()[columnIndex];
      }
   }

   /** Creates new form ExtensionCostsBreakdownViewPanel */
   public ExtensionCostsBreakdownViewPanel()
   {
      // initComponents must run first so the table and buttons exist, and initTable then installs
      // the model that the listener and sorter rely on. updateLocale fills the filter combo before
      // the item listener is attached below, so that first fill triggers no filtering.
      initComponents();
      initTable();
      updateLocale();

      ulc = new UserLevelController() {
         @Override
         protected void level1_User1() {
            jbtnCopySettings.setEnabled(false);
            jbtnResetCosts.setEnabled(false);

            //make table read only
            SimpleTableModel stm = (SimpleTableModel) jtblExtensionCosts.getModel();
            stm.setNoEditableCols();
         }

         @Override
         protected void level2_User2() {
            // Level 2 users get the level 1 restrictions only when the CostsLimits panel is not
            // editable for them.
            if(!isPanelEditable(RestrictedPanel.CostsLimits))
               level1_User1();
         }

         @Override
         protected void virtualLevelTempConfig() {
            // Only the reset-all button is disabled here, and cell editing stays allowed.
            jbtnResetCosts.setEnabled(false);
         }
      };

      // The stacker is built around jScrollPane1 and takes the CENTER position that initComponents
      // had given to the scroll pane.
      stacker = new Stacker(jScrollPane1) {
         @Override
         protected void onHideAction() {
            SwingUtilities.invokeLater(new Runnable() {
               @Override
               public void run() {
                  jbtnRefresh.setEnabled(true);
                  jbtnPrint.setEnabled(true);
               }
            });
         }
      };
      add(stacker, BorderLayout.CENTER);
      // The layer starts hidden, so the table is visible until printing begins.
      stacker.hideMessageLayer();

      // Passing this gives the controller the view interface. The updateViewRequest at the end of
      // the constructor then asks it for the first rows.
      controller = new ExtensionCostsBreakdownController(this);
      csvExportController = new CSVExportController(this);

      jcmbFilter.addItemListener(new ItemListener()
      {
         @Override
         public void itemStateChanged(ItemEvent e)
         {
            // The selected index picks the FILTER constant. While updateLocale empties the combo
            // the index is -1, so it falls back to ALL.
            changeTableFilter(FILTER.values()[jcmbFilter.getSelectedIndex()>=0 ? jcmbFilter.getSelectedIndex() : 0]);
         }
      });

      controller.updateViewRequest();

   }

   /**
    * Installs the model and all column behaviour. The three arrays given to SimpleTableModel are,
    * in ColumnHeader order, the column classes, the header texts and the indexes of editable
    * columns. Only the limit, reset day, the two flags and the reset button can be edited.
    */
   private void initTable()
   {
      jtblExtensionCosts.setModel(new SimpleTableModel(new Class[]
      {
         String.class,
         String.class,
         String.class,
         Object.class,
         Object.class,
         Object.class,
         String.class,
         Boolean.class,
         Boolean.class,
         String.class
      }, new String[]
         {
            ColumnHeader.LP.columnName,
            ColumnHeader.INTERNAL.columnName,
            ColumnHeader.DESC.columnName,
            ColumnHeader.LIMIT.columnName,
            ColumnHeader.CURRENT.columnName,
            ColumnHeader.LEFT.columnName,
            ColumnHeader.RESETDAY.columnName,
            ColumnHeader.BLOCKWHENLIMITREACHED.columnName,
            ColumnHeader.ANNOUNCEMENTWHENLIMITREACHED.columnName,
            ColumnHeader.RESETCURRENT.columnName
         }, new Integer[]
         {
            ColumnHeader.LIMIT.ordinal(),
            ColumnHeader.RESETDAY.ordinal(),
            ColumnHeader.BLOCKWHENLIMITREACHED.ordinal(),
            ColumnHeader.ANNOUNCEMENTWHENLIMITREACHED.ordinal(),
            ColumnHeader.RESETCURRENT.ordinal()
         }
            ));
      // Single selection is required because the row-reset button and the copy-settings dialog
      // each act on one selected row.
      jtblExtensionCosts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      jtblExtensionCosts.setDefaultRenderer(String.class, new CustomDefaultTableCellRenderer());
      jtblExtensionCosts.setDefaultRenderer(Boolean.class, new CheckBoxCellRenderer());

      //BIGGER FONTS
      // Header Font
      jtblExtensionCosts.getTableHeader().setFont(new java.awt.Font(jtblExtensionCosts.getTableHeader().getFont().getName(), 1, 12));
      jtblExtensionCosts.setFont(new java.awt.Font(jtblExtensionCosts.getFont().getName(), jtblExtensionCosts.getFont().getStyle(), 12));

      // A row height of 25 leaves room for the 12-point font set above.
      jtblExtensionCosts.setRowHeight(25); //with bigger font it needs more space

      // Row colors
      jtblExtensionCosts.setHighlighters(HighlighterFactory.createSimpleStriping());

      // The running-number column is kept narrow, at most 40 pixels.
      jtblExtensionCosts.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setPreferredWidth(30);
      jtblExtensionCosts.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setWidth(30);
      jtblExtensionCosts.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setMaxWidth(40);

      // Copies the header's cursor onto the panel while the mouse moves over the header, so the
      // resize cursor shown at column edges stays visible. The enter and exit handlers below reset
      // it to the default cursor.
      jtblExtensionCosts.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
         @Override
         public void mouseMoved(MouseEvent e) {
            setCursor(jtblExtensionCosts.getTableHeader().getCursor());
         }
      });

      jtblExtensionCosts.getTableHeader().addMouseListener(new MouseAdapter() {
         @Override
         public void mouseEntered(MouseEvent e) {
            setCursor(Cursor.getDefaultCursor());
         }

         @Override
         public void mouseExited(MouseEvent e) {
            setCursor(Cursor.getDefaultCursor());
         }
      });

      // Shows a hand cursor over the number and description columns, which a double-click opens.
      // The view column is converted to a model index so that hidden columns do not shift the
      // check.
      jtblExtensionCosts.addMouseMotionListener(new MouseMotionAdapter() {

         @Override
         public void mouseMoved(MouseEvent e) {
            int col = jtblExtensionCosts.columnAtPoint(e.getPoint());

            if (jtblExtensionCosts.convertColumnIndexToModel(col) == ColumnHeader.INTERNAL.ordinal()
                  || jtblExtensionCosts.convertColumnIndexToModel(col) == ColumnHeader.DESC.ordinal())
            {
               setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
            else
               setCursor(Cursor.getDefaultCursor());
         }
      });



      //EDITORS
      jtblExtensionCosts.getColumnModel().getColumn(ColumnHeader.LIMIT.ordinal())
            .setCellEditor(new CurrencyCellEditor(new BigDecimal(100000)));//max number of zloty. limit has penny precision

      //RENDERERS
      jtblExtensionCosts.getColumnModel().getColumn(ColumnHeader.LIMIT.ordinal())
            .setCellRenderer(new CurrencyCellRenderer("???", false));
      // Usage and remaining amount are read-only and only get a currency renderer. The
      // remaining-amount column passes true as the renderer's second argument, unlike the others.
      jtblExtensionCosts.getColumnModel().getColumn(ColumnHeader.CURRENT.ordinal())
            .setCellRenderer(new CurrencyCellRenderer("???", false));
      jtblExtensionCosts.getColumnModel().getColumn(ColumnHeader.LEFT.ordinal())
            .setCellRenderer(new CurrencyCellRenderer("???", true));

      // The choices are NONE first, then the day numbers built by IntToolbox from 1 and 31.
      ArrayList<Object> resetDayItems = new ArrayList<>();
      resetDayItems.add(NONE);
      resetDayItems.addAll(IntToolbox.makeSequence(1, 31));

      // The combo's list is right-aligned to match the reset-day cell renderer below.
      JComboBox jcmbResetDay =
            new JComboBox(resetDayItems.toArray());
      ((JLabel) jcmbResetDay.getRenderer()).setHorizontalAlignment(
            SwingConstants.RIGHT);

      jtblExtensionCosts.getColumnModel().getColumn(ColumnHeader.RESETDAY.ordinal()).
            setCellEditor(new DefaultCellEditor(jcmbResetDay));

      jtblExtensionCosts.getColumnModel().getColumn(ColumnHeader.RESETDAY.ordinal()).
            setCellRenderer(new DefaultTableCellRenderer()
            {
               @Override
               public Component getTableCellRendererComponent(
                     JTable table, Object value, boolean isSelected, boolean hasFocus,
                     int row, int column)
               {

                  // A stored day of 0 is displayed as NONE. Calling value.toString() assumes every
                  // reset-day cell holds a non-null value.
                  if (value.toString().equals("0"))
                     value = NONE;

                  Component tableCellRendererComponent = super.
                        getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                  if (tableCellRendererComponent instanceof JLabel)
                  {
                     ((JLabel) tableCellRendererComponent).setHorizontalAlignment(SwingConstants.RIGHT);
                  }
                  return tableCellRendererComponent;
               }
            });

      //RESET CURRENT COST LINE
      jtblExtensionCosts.getColumnModel().getColumn(ColumnHeader.RESETCURRENT.ordinal())
            .setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"));
      // Button editor for the per-row reset. It asks for confirmation and then sets that single
      // extension's usage to 0.
      jtblExtensionCosts.getColumnModel().getColumn(ColumnHeader.RESETCURRENT.ordinal())
            .setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/remove.png")
            {
               @Override
               public void actionPerformed(ActionEvent e)
               {
                  // The selected view row is checked against the view's row count and then
                  // converted to a model row, so sorting or filtering cannot change which
                  // extension is reset.
                  int row = jtblExtensionCosts.getSelectedRow();
                  if (row<0 || row>=jtblExtensionCosts.getRowCount()) return;
                  int modelRow = jtblExtensionCosts.convertRowIndexToModel(row);
                  SimpleTableModel stm = (SimpleTableModel) jtblExtensionCosts.getModel();
                  String number = stm.getValueAt(modelRow, ColumnHeader.INTERNAL.ordinal()).toString();
                  // Proceeds only when the dialog returns 0, the confirming answer. Any other
                  // answer leaves the usage unchanged.
                  if (InternalDialog.showConfirmDefaultNo(I18UIManager.getString("REALLY_RESET_LIMIT", "Czy na pewno wyzerować zużycie?")) == 0)
                  {
                     // After the controller call, the whole table is reloaded from the controller
                     // rather than patched locally.
                     controller.setCostsCurrent(number, 0);
                     SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                           updateView();
                        }
                     });
                     
                  }
               }
            });

      //LISTENERS
      jtblExtensionCosts.getModel().addTableModelListener(tableModelListener);

      //SORTER
      TableRowSorter sorter = new TableRowSorter();
      // changeTableFilter later casts the table's row sorter back to TableRowSorter, so this
      // sorter must stay the table's sorter.
      sorter.setModel(jtblExtensionCosts.getModel());
      // Compares cell values by their text parsed as doubles, accepting ',' as the decimal point.
      // For example, "9" sorts before "10", which plain text order would reverse. If either value
      // fails to parse or is null, the pair compares as equal.
      Comparator doubleComparator = new Comparator() {
         @Override
         public int compare(Object o1, Object o2) {
            try {
               String s1 = o1.toString().replace(',', '.');
               String s2 = o2.toString().replace(',', '.');
               Double d1 = Double.valueOf(s1);
               Double d2 = Double.valueOf(s2);
               return d1.compareTo(d2);
            } catch (Exception ex) {
               return 0;
            }
         }
      };
      // The running number and reset day are String columns in the model, so without this
      // comparator they would sort as text.
      sorter.setComparator(ColumnHeader.LP.ordinal(), doubleComparator);
      sorter.setComparator(ColumnHeader.LIMIT.ordinal(), doubleComparator);
      sorter.setComparator(ColumnHeader.CURRENT.ordinal(), doubleComparator);
      sorter.setComparator(ColumnHeader.LEFT.ordinal(), doubleComparator);
      sorter.setComparator(ColumnHeader.RESETDAY.ordinal(), doubleComparator);
      jtblExtensionCosts.setRowSorter(sorter);

      //WIDTH SAVER
      saver = new TableColumnsWidthSaver(jtblExtensionCosts, this.getClass().getCanonicalName(), "jtblExtensionCosts");
   }

   /**
    * This method is called from within the constructor to initialize the form.
    * WARNING: Do NOT modify this code. The content of this method is always
    * regenerated by the Form Editor.
    */
   @SuppressWarnings("unchecked")
   // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
   private void initComponents() {

      jScrollPane1 = new JScrollPane();
      jtblExtensionCosts = new JXTable();
      jpnlBottom = new JPanel();
      jbtnResetCosts = new JButton();
      // A zero-size filler that can stretch to 32767 pixels wide, placed between the reset-all
      // button and the export and print buttons.
      filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
      jbtnCSVExport = new JButton();
      jbtnPrint = new JButton();
      jPanel3 = new JPanel();
      jPanel2 = new JPanel();
      jcmbFilter = new JComboBox<>();
      jtxfFilter = new JTextField();
      jbtnFilter = new JButton();
      jbtnRefresh = new JButton();
      jPanel4 = new JPanel();
      jbtnCopySettings = new JButton();

      setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
      setLayout(new BorderLayout(5, 5));

      // The column control lets the user hide columns. This is why later code converts between
      // view and model column indexes and separates visible from all columns.
      jtblExtensionCosts.setColumnControlVisible(true);
      jtblExtensionCosts.setRowHeight(25);
      // With reordering off, visible view columns stay in model order and differ from it only by
      // hidden columns.
      jtblExtensionCosts.getTableHeader().setReorderingAllowed(false);
      jtblExtensionCosts.addMouseListener(new MouseAdapter() {
         @Override
         public void mouseClicked(MouseEvent evt) {
            jtblExtensionCostsMouseClicked(evt);
         }
      });
      jScrollPane1.setViewportView(jtblExtensionCosts);

      // The stacker created in the constructor later takes this CENTER position.
      add(jScrollPane1, BorderLayout.CENTER);

      jpnlBottom.setLayout(new GridBagLayout());

      jbtnResetCosts.setIcon(new ImageIcon(this.getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"))); // NOI18N
      jbtnResetCosts.setText("Wyzeruj zużycie wszystkim abonentom");
      jbtnResetCosts.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            jbtnResetCostsActionPerformed(evt);
         }
      });
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.insets = new Insets(2, 2, 2, 2);
      jpnlBottom.add(jbtnResetCosts, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      // The filler cell's weight takes the spare width of the bottom bar, so the reset-all button
      // stays left and the export and print buttons are pushed right.
      gridBagConstraints.weightx = 0.5;
      gridBagConstraints.insets = new Insets(2, 2, 2, 2);
      jpnlBottom.add(filler1, gridBagConstraints);

      jbtnCSVExport.setText("Eksport do pliku CSV");
      jbtnCSVExport.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            jbtnCSVExportActionPerformed(evt);
         }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.insets = new Insets(2, 2, 2, 2);
      jpnlBottom.add(jbtnCSVExport, gridBagConstraints);

      jbtnPrint.setText("Drukuj");
      jbtnPrint.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            jbtnPrintActionPerformed(evt);
         }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.insets = new Insets(2, 2, 2, 2);
      jpnlBottom.add(jbtnPrint, gridBagConstraints);

      add(jpnlBottom, BorderLayout.SOUTH);

      jPanel3.setLayout(new BorderLayout());

      jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

      jPanel2.add(jcmbFilter);

      jtxfFilter.setMinimumSize(new Dimension(50, 22));
      jtxfFilter.setPreferredSize(new Dimension(100, 22));
      jPanel2.add(jtxfFilter);

      jbtnFilter.setIcon(new ImageIcon(this.getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/filter.png"))); // NOI18N
      jbtnFilter.setText("Filtruj");
      jbtnFilter.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            jbtnFilterActionPerformed(evt);
         }
      });
      jPanel2.add(jbtnFilter);

      jbtnRefresh.setIcon(new ImageIcon(this.getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/refresh.png"))); // NOI18N
      jbtnRefresh.setText("Odśwież");
      jbtnRefresh.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            jbtnRefreshActionPerformed(evt);
         }
      });
      jPanel2.add(jbtnRefresh);

      jPanel3.add(jPanel2, BorderLayout.WEST);

      jbtnCopySettings.setText("Kopiowanie ustawień");
      jbtnCopySettings.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            jbtnCopySettingsActionPerformed(evt);
         }
      });
      jPanel4.add(jbtnCopySettings);

      jPanel3.add(jPanel4, BorderLayout.EAST);

      add(jPanel3, BorderLayout.NORTH);
   }// </editor-fold>//GEN-END:initComponents

   /**
    * Prints the table as shown after saving each column's sort order. The sort is restored only
    * when the print dialog was confirmed. The printing message is shown and hidden through the
    * event queue around the whole call.
    */
   private void jbtnPrintActionPerformed(ActionEvent evt)//GEN-FIRST:event_jbtnPrintActionPerformed
   {//GEN-HEADEREND:event_jbtnPrintActionPerformed
      javax.swing.SwingUtilities.invokeLater(new Runnable() {
         @Override
         public void run() {
            showPrintingMessage(true);
         }
      });

      // zapamiętaj ustawienia posortowania
      SortOrder[] oldSort = new SortOrder[jtblExtensionCosts.getColumnCount()];
      for (int i=0 ; i < jtblExtensionCosts.getColumnCount(); i++)
      {
         // One sort order is saved for every view column currently shown.
         oldSort[i] = jtblExtensionCosts.getSortOrder(i);
      }

      PrinterJob printerJob = PrinterJob.getPrinterJob();
      PrinterController printer = new PrinterController();

      printer.setDetailsColumn(ColumnHeader.LP.ordinal());
      printer.setHeaderTitle(I18UIManager.getString("SUMMARY_LIMITS", "Zestawienie limitów kosztów"));
      // The subtitle shows the selected filter's text in parentheses. The combo always has items
      // after updateLocale, so getSelectedItem has a value.
      printer.setHeaderTitleDetails("("+jcmbFilter.getSelectedItem().toString()+")");

      // Prints the two flag columns as the localized yes and no words, and every other column as
      // its rendered text unchanged.
      printer.setTable(jtblExtensionCosts, new PrinterController.PrintColumnsRenderer() {
         @Override
         public String renderColumn(int modelColumn, String value) {
            switch (ColumnHeader.values()[modelColumn])
            {
               case BLOCKWHENLIMITREACHED:
               case ANNOUNCEMENTWHENLIMITREACHED:
                  return (value.equalsIgnoreCase("true"))
                        ? I18UIManager.getString("YES", "tak")
                        : I18UIManager.getString("NO", "nie");
               default:
                  return value;
            }
         }
      });
      // One width is kept per visible column, as the printer walks the view columns.
      float[] widths = new float[jtblExtensionCosts.getColumnCount(false)];

      // getColumns() returns only the visible columns in view order, matching the length set
      // above.
      for (int i=0; i<widths.length; i++) {
         widths[i] = jtblExtensionCosts.getColumns().get(i).getWidth();
      }

      // we don't want to print those columns
      int resetColumn = jtblExtensionCosts.convertColumnIndexToView(ColumnHeader.RESETCURRENT.ordinal());
      // convertColumnIndexToView returns -1 when the user has hidden the reset column. In that
      // case there is no width to zero.
      if (resetColumn >= 0)
         widths[resetColumn] = 0;

      printer.setColumnsWidth(widths);

      printerJob.setPrintable(printer);

      // A cancelled dialog returns false, so nothing is printed and the saved sort is not
      // reapplied.
      if (printerJob.printDialog())
      {
         try
         {
            printerJob.print();
         } catch (PrinterException ex)
         {
            // A print failure is only logged, and the message is still hidden below.
            Logger.getLogger(ExtensionCostsBreakdownViewPanel.class.getName()).log(Level.SEVERE, null, ex);
         }

         // przywróć sortowanie
         for (int i = jtblExtensionCosts.getColumnCount()-1; i >= 0; i--)
         {
            // Columns are walked from last to first, and only columns that had a sort order are
            // reapplied.
            if (oldSort[i] != SortOrder.UNSORTED)
               jtblExtensionCosts.setSortOrder(i, oldSort[i]);
         }
      }
      SwingUtilities.invokeLater(new Runnable() {
         @Override
         public void run() {
            showPrintingMessage(false);
         }
      });
   }//GEN-LAST:event_jbtnPrintActionPerformed

   /**
    * Asks the controller for fresh rows and restarts the timer if one exists.
    */
   private void jbtnRefreshActionPerformed(ActionEvent evt)//GEN-FIRST:event_jbtnRefreshActionPerformed
   {//GEN-HEADEREND:event_jbtnRefreshActionPerformed
      controller.updateViewRequest();
      if (timer != null)
         timer.restart();
   }//GEN-LAST:event_jbtnRefreshActionPerformed

   private void jbtnFilterActionPerformed(ActionEvent evt)//GEN-FIRST:event_jbtnFilterActionPerformed
   {//GEN-HEADEREND:event_jbtnFilterActionPerformed
      // Applies both the chosen FILTER and the text currently in jtxfFilter.
      changeTableFilter(FILTER.values()[jcmbFilter.getSelectedIndex()>=0 ? jcmbFilter.getSelectedIndex() : 0]);
   }//GEN-LAST:event_jbtnFilterActionPerformed

   private void jtblExtensionCostsMouseClicked(MouseEvent evt)//GEN-FIRST:event_jtblExtensionCostsMouseClicked
   {//GEN-HEADEREND:event_jtblExtensionCostsMouseClicked
 
      // Reacts only to double-clicks, and only when the user may edit the Privileges panel.
      if (evt.getClickCount() == 2 && ulc.isPanelEditable(UserLevelController.RestrictedPanel.Privileges)) {
         int selectedRow = jtblExtensionCosts.getSelectedRow();
         int selectedColumn = jtblExtensionCosts.convertColumnIndexToModel(jtblExtensionCosts.getSelectedColumn());
         MainPanelController mainFrameController = LibraPC.mainPanel.getController();
         // The selected column is converted to a model index, so it matches the ordinals also
         // while columns are hidden.
         if (mainFrameController != null && selectedRow >= 0 && (selectedColumn == ColumnHeader.INTERNAL.ordinal() || 
               selectedColumn == ColumnHeader.DESC.ordinal())) {
            // The selected view row is converted to a model row before reading the number, so
            // sorting and filtering do not change which extension opens.
            String number = jtblExtensionCosts.getModel().getValueAt(jtblExtensionCosts.convertRowIndexToModel(selectedRow), ColumnHeader.INTERNAL.ordinal()).toString();
            mainFrameController.extensionsPrivilegesByNumberShowRequest(number);
         }
      }
   }//GEN-LAST:event_jtblExtensionCostsMouseClicked

   private void jbtnCSVExportActionPerformed(ActionEvent evt)//GEN-FIRST:event_jbtnCSVExportActionPerformed
   {//GEN-HEADEREND:event_jbtnCSVExportActionPerformed
      // Exports asynchronously and reports the outcome through statusGenerateCsv. The reset-button
      // column is left out, and the two flag columns are written as localized yes and no.
      csvExportController.csvExportRequestAsync(this, jtblExtensionCosts, new CSVExportController.CSVColumnRenderer() {
         @Override
         public Set<Integer> columnsToSkip() {
            return new HashSet<Integer>(Arrays.asList(ColumnHeader.RESETCURRENT.ordinal()));
         }

         @Override
         public String renderColumn(int modelColumn, String value) {
            switch (ColumnHeader.values()[modelColumn])
            {
               case BLOCKWHENLIMITREACHED:
               case ANNOUNCEMENTWHENLIMITREACHED:
                  return (value.equalsIgnoreCase("true"))
                        ? I18UIManager.getString("YES", "tak")
                        : I18UIManager.getString("NO", "nie");
               default:
                  return value;
            }
         }
      });

   }//GEN-LAST:event_jbtnCSVExportActionPerformed

   /**
    * Resets usage for every row the view currently shows. getRowCount counts rows after filtering,
    * so rows hidden by the filter keep their usage. All numbers go to the controller in one call,
    * and the table is then reloaded.
    */
   private void jbtnResetCostsActionPerformed(ActionEvent evt)//GEN-FIRST:event_jbtnResetCostsActionPerformed
   {//GEN-HEADEREND:event_jbtnResetCostsActionPerformed
      // Ends a pending cell edit first, so its value is committed before rows are read and the
      // table is rebuilt.
      stopTableEditing();
      int rowCount = jtblExtensionCosts.getRowCount();
      if(InternalDialog.showConfirmDefaultNo(I18UIManager.getString("REALLY_RESET_LIMIT", "Czy na pewno wyzerować zużycie?")) == 0
            && controller != null)
      {
         ArrayList<String> numbers = new ArrayList<>();
         for (int selectedRow = 0; selectedRow < rowCount; selectedRow++)
         {
            if (selectedRow >= 0)
            {
               // Each view row is converted to a model row to read its internal number.
               String number = jtblExtensionCosts.getModel().getValueAt(jtblExtensionCosts.convertRowIndexToModel(selectedRow), ColumnHeader.INTERNAL.ordinal()).toString();
               numbers.add(number);
            }
         }

         controller.setCostsCurrent(numbers, 0);
         SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
               updateView();
            }
         });
      }
   }//GEN-LAST:event_jbtnResetCostsActionPerformed

   /**
    * Builds the list of internal numbers for the copy dialog from the cached rows. A duplicate
    * number aborts with an error before the dialog opens, and entries with a null or blank number
    * are left out. The duplicate check relies on TagItem's equals.
    */
   private void jbtnCopySettingsActionPerformed(ActionEvent evt)//GEN-FIRST:event_jbtnCopySettingsActionPerformed
   {//GEN-HEADEREND:event_jbtnCopySettingsActionPerformed
       ArrayList<TagItem> numbersData = new ArrayList<>();
      for(ExtensionCostsBreakdownController.ExtensionCostsData item : freeMinutesDatas)
      {
         TagItem tagItem = new TagItem(item.getNumber(), false);
         //check for internal number duplicates
         if(numbersData.contains(tagItem))
         {
            InternalDialog.showError(I18UIManager.getString("copy.error.message", "Konflikt numerów wewnętrznych. Proszę poprawić konfigurację"));
            return;
         }
         if((item.getNumber()!=null)&&(item.getNumber().trim().length()>0))
         numbersData.add(tagItem);
      }
      CostsSettingsCopyContentPanel content = new CostsSettingsCopyContentPanel(controller, numbersData);
      // Preselects the extension in the selected row. The model row index is used directly on
      // freeMinutesDatas, which holds because updateCostsView adds rows in list order.
      if(jtblExtensionCosts.getSelectedRow()>=0)
      {
         int idx = jtblExtensionCosts.convertRowIndexToModel(jtblExtensionCosts.getSelectedRow());
         content.setSelectedExt(new TagItem(freeMinutesDatas.get(idx).getNumber(), false));
      }
      // The table is reloaded only when the dialog closes with OK.
      if(InternalDialog.showModal(getRootPane().getContentPane(),
        content, true, I18UIManager.getString("copy.title", "Limity kosztów - kopiowanie"))== InternalDialog.ModalResult.OK)
      {
         updateView();
      }
   }//GEN-LAST:event_jbtnCopySettingsActionPerformed


   // Variables declaration - do not modify//GEN-BEGIN:variables
   private Box.Filler filler1;
   private JPanel jPanel2;
   private JPanel jPanel3;
   private JPanel jPanel4;
   private JScrollPane jScrollPane1;
   private JButton jbtnCSVExport;
   private JButton jbtnCopySettings;
   private JButton jbtnFilter;
   private JButton jbtnPrint;
   private JButton jbtnRefresh;
   private JButton jbtnResetCosts;
   private JComboBox jcmbFilter;
   private JPanel jpnlBottom;
   private JXTable jtblExtensionCosts;
   /**
    * Its text is read only when a filter is applied, so typing alone does not change the visible
    * rows.
    */
   private JTextField jtxfFilter;
   // End of variables declaration//GEN-END:variables

   private void changeTableFilter(final FILTER flt)
   {
      // The text is captured once, and later changes need the Filter button or a combo change to
      // take effect.
      final String filter = jtxfFilter.getText();

      ((TableRowSorter) jtblExtensionCosts.getRowSorter()).setRowFilter(new RowFilter<TableModel, Integer>()
      {
         // Keeps a row only when it matches both the filter text and the chosen FILTER. The casts
         // assume that limit, usage and remaining amount are stored as Double.
         @Override
         public boolean include(RowFilter.Entry<? extends TableModel, ? extends Integer> entry)
         {
            String number    = (String) entry.getValue(ColumnHeader.INTERNAL.ordinal());
            String desc    = (String) entry.getValue(ColumnHeader.DESC.ordinal());
            Double limit = (Double) entry.getValue(ColumnHeader.LIMIT.ordinal());
            Double current = (Double) entry.getValue(ColumnHeader.CURRENT.ordinal());
            Double left = (Double) entry.getValue(ColumnHeader.LEFT.ordinal());
            String resetDay = entry.getValue(ColumnHeader.RESETDAY.ordinal()).toString();

            // The text match is a case-sensitive substring test on the number, description and the
            // three amounts' Double text, but the reset day must match exactly. For example, the
            // filter "5" keeps a limit of 15.0 because "15.0" contains "5". It also keeps reset
            // day 5, but reset day 15 alone does not match.
            boolean val1 = filter.isEmpty()
            || number.contains(filter)
            || desc.contains(filter)
            || limit.toString().contains(filter)
            || current.toString().contains(filter)
            || left.toString().contains(filter)
            || resetDay.equals(filter);

            boolean val2 = false;

            switch(flt)
            {
               case ALL:
                  val2 = true;
                  break;
               //configured limit
               case WITH_LIMIT:
                  // Keeps rows whose limit is above zero. A limit of 0 is what an emptied limit
                  // cell is saved as.
                  val2 = (limit>0)? true : false;
                  break;
               //exceeded limit
               case WITH_EXCEEDED_LIMIT:
                  // Keeps rows whose remaining amount is negative, meaning usage has passed the
                  // limit.
                  val2 = (left<0) ? true : false;
                  break;
               default:
                  break;
            }

            return val1 && val2;
         }
      });
   }

   /**
    * Stops the timer if one exists. Nothing else is released here.
    */
   public void disposeView()
   {
      if (timer != null)
         timer.stop();
   }

   /**
    * Null-guarded because the controller is assigned late in the constructor.
    */
   public void updateView()
   {
      if (controller != null)
         controller.updateViewRequest();
   }

   public void localeChanged()
   {
      updateLocale();
   }

   /**
    * Reloads every text from I18UIManager. Clearing and refilling jcmbFilter fires its item
    * listener, which turns the -1 index into ALL, and the newly selected first item also means
    * ALL. As a result, a locale change always leaves the filter on ALL. During the constructor's
    * call the listener is not attached yet.
    */
   private void updateLocale() {
      // Rows already in the table keep the previous text until updateCostsView rebuilds them.
      RESET = I18UIManager.getString("RESET", "Wyzeruj");
      jcmbFilter.removeAllItems();
      jcmbFilter.addItem(I18UIManager.getString("jcmbFilter0", "Wszyscy abonenci"));
      jcmbFilter.addItem(I18UIManager.getString("jcmbFilter1", "Abonenci z ustawionym limitem"));
      jcmbFilter.addItem(I18UIManager.getString("jcmbFilter2", "Abonenci z przekroczonym limitem"));

      jbtnFilter.setText(I18UIManager.getString("jbtnFilter.text", "Filtruj"));
      jbtnPrint.setText(I18UIManager.getString("jbtnPrint.text", "Drukuj"));
      jbtnRefresh.setText(I18UIManager.getString("jbtnRefresh.text", "Odśwież"));

      // For these three buttons the current text is the fallback, so a missing key leaves the
      // button unchanged.
      jbtnCSVExport.setText(I18UIManager.getString("jbtnCSVExport.text", jbtnCSVExport.getText()));
      jbtnCopySettings.setText(I18UIManager.getString("jbtnCopySettings.text", jbtnCopySettings.getText()));
      jbtnResetCosts.setText(I18UIManager.getString("jbtnResetCosts.text", jbtnResetCosts.getText()));

      // Each localized header is stored in the shared enum constant. getColumns(true) then copies
      // it to every column by model index, including hidden ones, so they show the new text when
      // unhidden.
      for (ColumnHeader val : ColumnHeader.values()) {
         val.setColumnHeader(I18UIManager.getString("ColumnHeader." + val.name(), val.getColumnHeader()));
      }
      for (TableColumn column : jtblExtensionCosts.getColumns(true)) {
         column.setHeaderValue(ColumnHeader.values()[column.getModelIndex()].getColumnHeader());
      }

      // The table follows the JVM default locale, and the header is repainted to show the new
      // texts.
      jtblExtensionCosts.setLocale(java.util.Locale.getDefault());
      jtblExtensionCosts.getTableHeader().repaint();
      updateUI();
   }
   
   /**
    * Delegates to the user-level controller created in the constructor.
    */
   public void hideLevelImposedComponents() {
      ulc.hideLevelImposedComponents();
   }

}
