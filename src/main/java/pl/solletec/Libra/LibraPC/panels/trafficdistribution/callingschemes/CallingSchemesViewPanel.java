/*
 * Shows calling schemes in a table with a button column each for editing, removing and duplicating
 * a scheme, plus a name field and Add button above it. Cell editors check input,
 * StrategyTableModel stores it and fires a single-cell update, and the model listener set up in
 * the constructor forwards that change to CallingSchemesController. The controller sends fresh
 * data back through updateView(List), which rebuilds the model. The constructor must build the
 * widgets, then the user-level rules, then the table setup, then the controller and listener, and
 * only then request the first data. Every column lookup uses ColumnHeader ordinals as column
 * indexes.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.callingschemes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Strategy main tab view
 *
 */
public class CallingSchemesViewPanel
    extends JPanel
    implements CallingSchemesController.IStrategiesView,
               IPTab {

    private static final long serialVersionUID = 1L;
    /**
     * Stays null until the constructor reaches its creation, which is why updateView() tests it
     * before use.
     */
    private CallingSchemesController controller = null;
    /**
     * Anonymous subclass built in the constructor that holds the per-level restrictions;
     * hideLevelImposedComponents delegates to it.
     */
    private final UserLevelController ulc;

    /**
     * Created in initTable for jtblStrategies, keyed by this class's canonical name and the
     * table's field name.
     */
    private TableColumnsWidthSaver saver;

    /**
     * Localized word used as the placeholder text of jtxfAdd and as the tab-title prefix of the
     * Edit button; the focus handlers compare the field against it.
     */
    private final String STRATEGY = I18UIManager.getString("STRATEGY", "Schemat dzwonienia");
    /**
     * This and the following messages are shown by the Remove button when the scheme it targets is
     * still in use somewhere.
     */
    private final String USEDBYCOLINE = I18UIManager.getString("USEDBYCOLINE",
            "Schemat dzwonienia jest używany w liniach miejskich");
    private final String USEDBYACDMSN = I18UIManager.getString("USEDBYACDMSN",
            "Schemat dzwonienia jest używany w tablicach MSN/DDI oraz ACD");
    private final String USEDBYMSN = I18UIManager.getString("USEDBYMSN",
            "Schemat dzwonienia jest używany w tablicach MSN/DDI");
    private final String USEDBYACD = I18UIManager.getString("USEDBYACD",
            "Schemat dzwonienia jest używany w tablicach ACD");
    private final String USEDBYBOSS = I18UIManager.getString("USEDBYBOSS",
            "Schemat dzwonienia jest używany w układzie sekretarsko-dyrektorskim");
    /**
     * Prefix for tab titles built as STRATEGYNAME + " " + name; rename and remove use it to find
     * the open tab of a scheme.
     */
    private final String STRATEGYNAME = I18UIManager.getString("STRATEGYNAME", "Schemat dzwonienia:");

    /**
     * Delegates straight to updateLocale().
     */
    public void localeChanged() {
        updateLocale();
    }

    /**
     * Commits an edit still in progress; in the name column this runs the duplicate-name check,
     * which can refuse and keep the editor open.
     */
    public void stopTableEditing()
    {
        if( jtblStrategies.getCellEditor() != null )
        {
            jtblStrategies.getCellEditor().stopCellEditing();
        }
    }

    /**
     * Updates two places: the enum's stored header texts, which feed getColumnName and the
     * button-cell labels, and the header values of the table's existing column objects, because
     * those were copied when the columns were created and do not follow the model.
     */
    private void updateLocale()
    {
        // The label's current text serves as the fallback, so a missing key leaves it unchanged.
        jlblName.setText( I18UIManager.getString( "jlblName.text", jlblName.getText() ) );
        jbtnAdd.setText( I18UIManager.getString( "jbtnAdd.text", "Dodaj" ) );
        ColumnHeader.LP.setColumnHeader(I18UIManager.getString("jtblStrategies.LP","Lp") );
        ColumnHeader.NAME.setColumnHeader(I18UIManager.getString("jtblStrategies.NAME","Nazwa") );
        ColumnHeader.NUMBER.setColumnHeader(I18UIManager.getString("jtblStrategies.NUMBER","Numer wybierczy") );
        // Falls back to the enum's current text, as no literal default is given for the fax
        // column.
        ColumnHeader.FAX_NUMBER.setColumnHeader(I18UIManager.getString("jtblStrategies.FAX_NUMBER",ColumnHeader.FAX_NUMBER.getColumnHeader()) );
        ColumnHeader.EDIT.setColumnHeader(I18UIManager.getString("jtblStrategies.EDIT","Edytuj") );
        ColumnHeader.REMOVE.setColumnHeader(I18UIManager.getString("jtblStrategies.REMOVE","Usuń") );
        ColumnHeader.COPY.setColumnHeader(I18UIManager.getString("jtblStrategies.COPY","Duplikuj") );

        jtblStrategies.getColumnModel().getColumn( ColumnHeader.LP.ordinal() ).setHeaderValue(I18UIManager.getString("jtblStrategies.LP","Lp") );
        jtblStrategies.getColumnModel().getColumn( ColumnHeader.NAME.ordinal() ).setHeaderValue(I18UIManager.getString("jtblStrategies.NAME","Nazwa") );
        jtblStrategies.getColumnModel().getColumn( ColumnHeader.NUMBER.ordinal() ).setHeaderValue(I18UIManager.getString("jtblStrategies.NUMBER","Numer wybierczy") );
        // Reads the enum value set a few lines above, so it already holds the localized text.
        jtblStrategies.getColumnModel().getColumn( ColumnHeader.FAX_NUMBER.ordinal() ).setHeaderValue(ColumnHeader.FAX_NUMBER.getColumnHeader());
        jtblStrategies.getColumnModel().getColumn( ColumnHeader.EDIT.ordinal() ).setHeaderValue(I18UIManager.getString("jtblStrategies.EDIT","Edytuj") );
        jtblStrategies.getColumnModel().getColumn( ColumnHeader.REMOVE.ordinal() ).setHeaderValue(I18UIManager.getString("jtblStrategies.REMOVE","Usuń") );
        jtblStrategies.getColumnModel().getColumn( ColumnHeader.COPY.ordinal() ).setHeaderValue(I18UIManager.getString("jtblStrategies.COPY","Duplikuj") );

        // Recomputes header sizes so longer or shorter translated headers are laid out again.
        jtblStrategies.getTableHeader().resizeAndRepaint();
        jtblStrategies.setLocale( Locale.getDefault() );
        updateUI();
    }

    /**
     * The order of the constants defines the column order: each constant's ordinal is its model
     * column index. The header text is mutable, and since enum constants are static, a change here
     * applies to every instance of this panel.
     */
    private enum ColumnHeader
    {
        LP("Lp."),
        NAME("Nazwa"),
        NUMBER("Numer wybierczy"),
        FAX_NUMBER("Numer faksu"),
        EDIT("Edytuj"),
        REMOVE("Usuń"),
        COPY("Duplikuj");

        private String columnName = "";

        ColumnHeader(String columnName)
        {
            this.columnName = columnName;
        }

        private String getColumnHeader()
        {
            return columnName;
        }

        /**
         * Maps a column index to its constant; an index outside 0 to 6, including -1, throws
         * ArrayIndexOutOfBoundsException, which getValueAt and setValueAt catch.
         */
        private static ColumnHeader convert( int columnIndex )
        {
            return values()[columnIndex];
        }

        /**
         * Changes the text for every user of the constant, not just this table.
         */
        private void setColumnHeader( String name )
        {
            columnName = name;
        }
    }

    /**
     * Text editor for the name column with a PDocument built with 31; it refuses to finish editing
     * while the text equals the name of another row.
     */
    private class StrategyNameTableCellEditor
        extends AbstractCellEditor
        implements TableCellEditor
    {
        private JTextField jtf = new JTextField();

        public StrategyNameTableCellEditor()
        {
            jtf.setDocument( new PDocument( 31 ) );
        }

        @Override
        public Object getCellEditorValue()
        {
            return jtf.getText();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     int row,
                                                     int column )
        {
            jtf.setText( value.toString() );
            return jtf;
        }

        @Override
        public boolean stopCellEditing()
        {
            // Returning false after the error dialog makes JTable keep the editor open, so the
            // user can correct the name instead of losing it.
            if( verify( jtblStrategies ) )
            {
                return super.stopCellEditing();
            }
            else
            {
                InternalDialog.showError
                    (
                     I18UIManager.getString("NAMEALREADYUSED", "Wybrana nazwa już jest zajęta."),
                     I18UIManager.getString("BADNAME","Błędna nazwa")
                     );
                return false;
            }

        }

        /**
         * Compares the edited text with the cell in the editing column of every other row, using
         * exact, case-sensitive equals; the editing row is skipped, so keeping the current name
         * passes. Example: rows "A" and "B", editing row 1 to "A" finds row 0 and returns false.
         */
        private boolean verify( JTable table )
        {
            int editingRow = table.getEditingRow();
            int editingCol = table.getEditingColumn();

            for( int row = 0; row < table.getRowCount(); row++ )
            {
                if( row != editingRow
                    && getCellEditorValue().equals( table.getValueAt( row, editingCol ) ) )
                {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Strategy table model
     *
     */
    private class StrategyTableModel
        extends AbstractTableModel
    {

        /**
         * setData replaces this reference with the caller's list, and addRow appends to whichever
         * list is current.
         */
        private List<CallingSchemesController.StrategiesData> data = new ArrayList<CallingSchemesController.StrategiesData>();
        /**
         * Name held before the most recent NAME edit; the panel's model listener reads it to tell
         * the controller the rename and to undo it if refused. A single slot, so only the latest
         * edit is kept.
         */
        private String oldName;
        /**
         * When false only the EDIT column stays editable, so a restricted user can still open a
         * scheme but cannot rename, change numbers, remove or duplicate it.
         */
        private boolean isEditable = true;

        public void setData( List<CallingSchemesController.StrategiesData> data )
        {
            this.data = data;
            fireTableDataChanged();
        }

        @Override
        public int getRowCount()
        {
            return data.size();
        }

        @Override
        public int getColumnCount()
        {
            return ColumnHeader.values().length;
        }

        /**
         * LP is the 1-based row position, and the button columns return the current localized
         * header text as their cell value; a bad row or column ends in the catch and yields null.
         */
        @Override
        public Object getValueAt( int rowIndex, int columnIndex )
        {
            try
            {
                switch( ColumnHeader.convert( columnIndex ) )
                {
                    case LP:
                        return rowIndex + 1;
                    case NAME:
                        return data.get( rowIndex ).name;
                    case NUMBER:
                        return data.get( rowIndex ).number;
                    case FAX_NUMBER:
                        return data.get( rowIndex ).faxNumber;
                    case EDIT:
                        return ColumnHeader.EDIT.getColumnHeader();
                    case REMOVE:
                        return ColumnHeader.REMOVE.getColumnHeader();
                    case COPY:
                        return ColumnHeader.COPY.getColumnHeader();
                    default:
                        return null;
                }
            }
            catch( Exception e )
            {
                return null;
            }
        }

        /**
         * For NAME the previous name is saved into oldName before it is overwritten.
         * fireTableCellUpdated then triggers the panel's model listener, which forwards the change
         * to the controller. An exception from a bad row or a null value is thrown before any
         * field changes, so nothing is stored and no event fires.
         */
        @Override
        public void setValueAt( Object value, int row, int col )
        {
            try
            {
                switch( ColumnHeader.convert( col ) )
                {
                    case NAME:
                        oldName = data.get( row ).name;
                        data.get( row ).name = value.toString();
                        break;
                    case NUMBER:
                        data.get( row ).number = value.toString();
                        break;
                    case FAX_NUMBER:
                        data.get( row ).faxNumber = value.toString();
                        break;
                }

                fireTableCellUpdated( row, col );
            }
            catch( Exception e )
            {
            }
        }

        @Override
        public Class getColumnClass( int columnIndex )
        {
            if ((columnIndex == 0) || (columnIndex == 2))
            {
                return Integer.class;
            }
            else
            {
                return String.class;
            }
        }

        @Override
        public String getColumnName( int columnIndex )
        {
            // Header texts come from the enum, so they follow updateLocale().
            return ColumnHeader.convert( columnIndex ).getColumnHeader();
        }

        /**
         * LP is never editable, EDIT always is (it is the button that opens the scheme), and every
         * other column follows isEditable.
         */
        @Override
        public boolean isCellEditable( int rowIndex, int columnIndex )
        {
            if (columnIndex == ColumnHeader.LP.ordinal())
            {
                return false;
            }
            else if (columnIndex == ColumnHeader.EDIT.ordinal())
            {
                return true;
            }
            else
            {
                return isEditable;
            }
        }

        public void setIsEditable( boolean isEditable )
        {
            this.isEditable = isEditable;
        }

        public String getOldName()
        {
            return oldName;
        }

        /**
         * Writes oldName back into the row without firing an event.
         */
        public void undoName( int row )
        {
            data.get( row ).name = oldName;
        }

        /**
         * Each added row fires a full data-changed event, so a rebuild of n rows fires n of them.
         */
        public boolean addRow( CallingSchemesController.StrategiesData o )
        {
            boolean rVal = data.add( o );

            if( rVal )
            {
                fireTableDataChanged();
            }

            return rVal;
        }

        /**
         * An out-of-range index makes remove throw, which is reported as false with no event.
         */
        public boolean removeRow( int index )
        {
            try
            {
                data.remove( index );
                fireTableRowsDeleted( index, index );
                return true;
            }
            catch( Exception e )
            {
                return false;
            }
        }

        /**
         * Removes from the front one row at a time, firing a delete event for each.
         */
        public void removeAllRows()
        {
            try
            {
                while( data.size() > 0 )
                {
                    removeRow( 0 );
                }
            }
            catch( Exception e )
            {
            }
        }
    }

    /**
     * Creates new form CallingSchemesViewPanel
     */
    public CallingSchemesViewPanel()
    {
        // Must run first: the level rules, initTable and the listener all use the widgets it
        // creates.
        initComponents();

        // Level 1 disables the add field and button and turns off table editing; level 2 applies
        // the same only when the CallingSchemes panel is restricted for the user.
        ulc = new UserLevelController() {
                protected void level1_User1()
                {
                    jtxfAdd.setEnabled( false );
                    jbtnAdd.setEnabled( false );
                    StrategyTableModel tableModel = (StrategyTableModel)jtblStrategies.getModel();
                    tableModel.setIsEditable( false );
                }

                protected void level2_User2()
                {
                    if( !isPanelEditable( RestrictedPanel.CallingSchemes ) )
                    {
                        level1_User1();
                    }
                }
            };

        initTable();

        // Created after initTable so the table is fully set up before the controller can push data
        // into it.
        controller = new CallingSchemesController( this );

        // Forwards single-cell edits to the controller. fireTableDataChanged from setData and
        // addRow also sends an UPDATE event, but with column ALL_COLUMNS (-1), so the
        // negative-column check drops it; row removals send DELETE and are dropped by the type
        // check.
        jtblStrategies.getModel().addTableModelListener(new TableModelListener() {

                public void tableChanged(TableModelEvent e)
                {
                    if ( e.getType() != TableModelEvent.UPDATE)
                    {
                        return;
                    }

                    int col = e.getColumn();
                    int row = e.getFirstRow();
                    if ( ( col < 0) || ( row < 0) )
                    {
                        return;
                    }

                    // The event row is already a model index, so it is used as is for every
                    // model lookup below.

                    switch (ColumnHeader.convert(col))
                    {
                        case NAME:
                        {
                            String newv = jtblStrategies.getModel().getValueAt
                                (
                                 row, ColumnHeader.NAME.ordinal()).toString();
                            String oldv = ((StrategyTableModel) jtblStrategies.getModel()).getOldName();
                            // If the controller refuses the rename the model row gets the old name
                            // back; otherwise any open tab for the scheme is retitled from the old
                            // name to the new one.
                            if ( !controller.changeNameRequest(oldv, newv) )
                            {
                                ((StrategyTableModel) jtblStrategies.getModel()).undoName(row);
                            } else {
                                LibraPC.mainPanel.ptbpMain.renameTab(STRATEGYNAME + " " + oldv,
                                                                     STRATEGYNAME + " " + newv);
                            }
                        }
                        break;
                        case NUMBER:
                        {
                            String name = jtblStrategies.getModel().getValueAt
                                (
                                 row, ColumnHeader.NAME.ordinal()).toString();
                            // The number change is keyed by the scheme name read from the same
                            // row.
                            controller.changeNumberRequest(name,
                                                           jtblStrategies.getModel().getValueAt
                                                           (row,
                                                            ColumnHeader.NUMBER.ordinal()).toString());
                        }
                        break;
                        case FAX_NUMBER:
                        {
                            String name = jtblStrategies.getModel().getValueAt
                                                           (row, ColumnHeader.NAME.ordinal()).toString();
                            controller.changeFaxNumberRequest(name,
                                                           jtblStrategies.getModel().getValueAt
                                                           (row,
                                                            ColumnHeader.FAX_NUMBER.ordinal()).toString());
                        }
                        break;
                    }
                }
            });

        updateLocale();

        controller.updateViewRequest();
    }

    /**
     * Initializes table
     */
    private void initTable()
    {
        // Keeps the row-number column narrow: 40 pixels preferred, between 20 and 60.
        jtblStrategies.getColumnModel().getColumn( ColumnHeader.LP.ordinal() ).setPreferredWidth( 40 );
        jtblStrategies.getColumnModel().getColumn( ColumnHeader.LP.ordinal() ).setMinWidth( 20 );
        jtblStrategies.getColumnModel().getColumn( ColumnHeader.LP.ordinal() ).setMaxWidth( 60 );

        // Number and fax editors get a PDocument built with a pattern that accepts 1 to 16
        // characters, each a digit, '#' or '*'; "*12#" matches, "12a" does not.
        jtblStrategies.getColumnModel().getColumn( ColumnHeader.NUMBER.ordinal() ).setCellEditor( new PatternCellEditor( "^([0-9]|#|\\*){1,16}$" ) );
        jtblStrategies.getColumnModel().getColumn( ColumnHeader.FAX_NUMBER.ordinal() ).setCellEditor(
                new PatternCellEditor( "^([0-9]|#|\\*){1,16}$" ) );

        saver = new TableColumnsWidthSaver( jtblStrategies, this.getClass().getCanonicalName(), "jtblStrategies" );

        // Opens a tab titled STRATEGY + ": " + name for CallingSchemeViewPanel and passes the
        // model row index as its argument.
        jtblStrategies.getColumnModel().getColumn( ColumnHeader.EDIT.ordinal() ).setCellEditor( new ButtonCellEditor(
                "/pl/solletec/Libra/LibraPC/gui/icons/edit.png" ) {
                public void actionPerformed( ActionEvent e )
                {
                    int row = jtblStrategies.getSelectedRow();
                    int rowcount = jtblStrategies.getRowCount();

                    // getSelectedRow gives -1 with no selection, so nothing happens then.
                    if( row >= 0 && row < rowcount )
                    {
                        row = jtblStrategies.convertRowIndexToModel(
                                row );
                        LibraPC.mainPanel.ptbpMain.addTab( STRATEGY + ": " +
                                                             jtblStrategies.getModel().
                            getValueAt(
                                row,
                                ColumnHeader.
                                NAME.ordinal()).
                            toString(),
                                                             CallingSchemeViewPanel.
                            class.getCanonicalName(),
                                                             false,
                                                             new Object[] { row } );
                    }
                }
        } );
        jtblStrategies.getColumnModel().getColumn( ColumnHeader.EDIT.ordinal() ).setCellRenderer( new ButtonCellRenderer(
                "/pl/solletec/Libra/LibraPC/gui/icons/edit.png" ) );

        jtblStrategies.getColumnModel().getColumn( ColumnHeader.REMOVE.ordinal() ).setCellEditor( new ButtonCellEditor(
                "/pl/solletec/Libra/LibraPC/gui/icons/remove.png" ) {
                public void actionPerformed( ActionEvent e )
                {
                    int row = jtblStrategies.getSelectedRow();
                    int rowcount = jtblStrategies.getRowCount();

                    if( row >= 0 && row < rowcount )
                    {
                        row = jtblStrategies.convertRowIndexToModel(
                                row );

                        // Usage checks run in order: other calling schemes, city lines, MSN/DDI,
                        // ACD, boss-secretary. The first one that matches shows its error and
                        // stops; the scheme is removed only when none match.
                        List<String> usageList = controller.getUsageInCallingSchemes(row);

                        // Scheme used by other calling schemes
                        if (!usageList.isEmpty()) {

                            // Long lists are cut down for the dialog: with 30 users, the first 24
                            // names are shown followed by "...".
                            if (usageList.size() > 25) {
                                usageList = usageList.subList(0, 24);
                                usageList.add("...");
                            }

                            String msg = I18UIManager.getString("USEDBYSCHEME", "Schemat dzwonienia jest używany w schematach dzwonienia");

                            msg += ":\n" + StringToolbox.arrayToString(usageList.toArray(), ",\n", false);
                            InternalDialog.showError(msg);

                            // Scheme used by Colines
                        } else if( controller.isUsedInColines( row ) ) {
                            String msg = USEDBYCOLINE;
                            String info = controller.usageClassRequest(row);

                            if (!StringToolbox.isEmptyOrNull(info))
                            {
                                msg += ":\n" + info;
                            }
                            InternalDialog.showError(msg);

                            // Scheme used by MSNs/DDI
                        } else if( controller.isUsedByMsnRequest( row ) ) {
                            InternalDialog.showError(USEDBYMSN);

                            // Scheme used by ACDs
                        } else if( controller.isUsedByAcdRequest( row ) ) {
                            InternalDialog.showError( USEDBYACD );

                            // Scheme used by the boss-secretary arrangement
                        } else if( controller.isUsedByBoss( row ) ) {
                            InternalDialog.showError( USEDBYBOSS );
                        } else {
                            String name = jtblStrategies.getModel().
                                          getValueAt(
                                                     row,
                                                     ColumnHeader.NAME.ordinal()
                                                     ).
                                          toString();
                            // The scheme's tab is closed, the controller removes the scheme, then
                            // open tabs are told which model row index was removed.
                            LibraPC.mainPanel.ptbpMain.closeTab(STRATEGYNAME + " " + name);
                            controller.removeSchemeRequest(name);
                            LibraPC.mainPanel.ptbpMain.fireTabsMethod("callingSchemeIdRemoved", new Object[] { row });
                        }
                    }
                }
        } );
        jtblStrategies.getColumnModel().getColumn( ColumnHeader.REMOVE.ordinal() ).setCellRenderer( new ButtonCellRenderer(
                "/pl/solletec/Libra/LibraPC/gui/icons/remove.png" ) );

        jtblStrategies.getColumnModel().getColumn( ColumnHeader.COPY.ordinal() ).setCellEditor( new ButtonCellEditor(
                "/pl/solletec/Libra/LibraPC/gui/icons/duplicate.png" ) {
                public void actionPerformed( ActionEvent e )
                {
                    // Duplicating counts against the same scheme limit as adding.
                    if (controller.canAddRequest())
                    {
                        int row = jtblStrategies.getSelectedRow();
                        int rowcount = jtblStrategies.getRowCount();

                        if( row >= 0 && row < rowcount )
                        {
                            row = jtblStrategies.convertRowIndexToModel(
                            row );

                            int copynr = 0;
                            String name = jtblStrategies.getModel().
                                          getValueAt(
                                                     row,
                                                     ColumnHeader.NAME.ordinal()
                                                     ).
                                          toString();
                            // copynr is the lowest number from 1 up for which no row is already
                            // named "<name> #<copynr>".
                            copynr = 1;
                            boolean taken = true;
                            while (taken)
                            {
                                taken = false;
                                for (int i = 0; i < jtblStrategies.getModel().getRowCount(); i++)
                                {
                                    if (jtblStrategies.getModel().getValueAt(i, ColumnHeader.NAME.ordinal()).toString().equals(name + " #" + copynr))
                                    {
                                        taken = true;
                                        copynr++;
                                        break;
                                    }
                                }
                            }

                            // The copy is named after the source row plus " #" and the free number
                            // found above; with "A" and "A #1" already present, the copy becomes
                            // "A #2".
                            controller.duplicateSchemeRequest("",
                                                              jtblStrategies.getModel().
                                                              getValueAt(
                                                                         row,
                                                                         ColumnHeader.NAME.ordinal()
                                                                         ).
                                                              toString()
                                                              + " #" + String.valueOf(copynr),
                                                              row);
                        }
                    } else {
                        // The limit is filled into the message as 64, the same row count at which
                        // updateView disables Add.
                        InternalDialog.showError(String.format(I18UIManager.getString("tooMAnyGroups",
                                "Mogą istnieć maksymalnie %d schematy dzwonienia."), 64));
                    }
                }
        } );
        jtblStrategies.getColumnModel().getColumn( ColumnHeader.COPY.ordinal() ).setCellRenderer( new ButtonCellRenderer(
                "/pl/solletec/Libra/LibraPC/gui/icons/duplicate.png" ) );

        // Replaces the default editor so renames go through the duplicate-name check.
        jtblStrategies.getColumnModel().getColumn( ColumnHeader.NAME.ordinal() ).setCellEditor( new StrategyNameTableCellEditor() );
        jtblStrategies.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        Font f = jtblStrategies.getFont();
        jtblStrategies.getTableHeader().setFont( new Font( f.getName(), Font.BOLD,
                12 ) );
        jtblStrategies.setFont( new Font( f.getName(), f.getStyle(), 12 ) );
        jtblStrategies.setRowHeight( 25 );

        jtblStrategies.setHighlighters( new Highlighter[]
                                      { HighlighterFactory.
                                      createSimpleStriping() } );
        // Defers a repaint until the current event processing ends, so the striping and fonts set
        // above are drawn.
        SwingUtilities.invokeLater( new Runnable() {
                public void run()
                {
                    jtblStrategies.repaint();
                }
            } );

        // Gives the add field the same PDocument(31) as the name editor and shows the placeholder
        // text.
        jtxfAdd.setDocument( new PDocument( 31 ) );
        jtxfAdd.setText( STRATEGY );
    }

    public void disposeView()
    {
    }

    /**
     * Asks the controller to resend the data, which arrives through updateView(List).
     */
    public void updateView()
    {
        if( controller != null )
        {
            controller.updateViewRequest();
        }
    }

    public void hideLevelImposedComponents()
    {
        ulc.hideLevelImposedComponents();
    }

    /**
     * Creates and lays out the form components.
     */
    @SuppressWarnings("unchecked")
    private void initComponents()
    {

        // Builds the top row (label, name field, Add button) in the north and the scrolling table
        // in the center.
        jpnlTop = new JPanel();
        jlblName = new JLabel();
        jtxfAdd = new JTextField();
        jbtnAdd = new JButton();
        jpnlCenter = new JPanel();
        jscpStrategies = new JScrollPane();
        jtblStrategies = new JXTable();

        setLayout( new BorderLayout() );

        jpnlTop.setBorder( BorderFactory.createEmptyBorder( 12, 7, 12, 12 ) );
        jpnlTop.setLayout( new FlowLayout( FlowLayout.LEFT, 5, 0 ) );

        jlblName.setText( "Nazwa" );
        jpnlTop.add( jlblName );

        jtxfAdd.setColumns( 16 );
        jtxfAdd.setText( "Schemat dzwonienia" );
        // The focus handlers turn the field's text into a placeholder that clears on focus and
        // comes back when the field is left empty.
        jtxfAdd.addFocusListener( new FocusAdapter() {


                public void focusGained( FocusEvent evt )
                {
                    jtxfAddFocusGained( evt );
                }

                public void focusLost( FocusEvent evt )
                {
                    jtxfAddFocusLost( evt );
                }
        } );
        jpnlTop.add( jtxfAdd );

        jbtnAdd.setIcon( new ImageIcon( this.getClass().getResource(
                "/pl/solletec/Libra/LibraPC/gui/icons/add.png" ) ) );
        jbtnAdd.setText( "Dodaj" );
        jbtnAdd.addActionListener( new ActionListener() {


                public void actionPerformed( ActionEvent evt )
                {
                    jbtnAddActionPerformed( evt );
                }
        } );
        jpnlTop.add( jbtnAdd );

        add( jpnlTop, BorderLayout.NORTH );

        jpnlCenter.setBorder( BorderFactory.createEmptyBorder( 0, 12, 12, 12 ) );
        jpnlCenter.setPreferredSize( new Dimension( 26, 200 ) );
        jpnlCenter.setLayout( new BorderLayout() );

        jscpStrategies.setDoubleBuffered( true );

        // Every other method casts the table's model to StrategyTableModel, so it must stay this
        // type.
        jtblStrategies.setModel( new StrategyTableModel() );
        jtblStrategies.setColumnControlVisible( true );
        jtblStrategies.setDoubleBuffered( true );
        jtblStrategies.setRowHeight( 25 );
        // Fixed column order keeps view column indexes equal to the ColumnHeader ordinals used
        // everywhere else.
        jtblStrategies.getTableHeader().setReorderingAllowed( false );
        jscpStrategies.setViewportView( jtblStrategies );

        jpnlCenter.add( jscpStrategies, BorderLayout.CENTER );

        add( jpnlCenter, BorderLayout.CENTER );
    }

    /**
     * For each row whose name starts with the typed text, copynr rises. If getLastInt returns a
     * number at least copynr, copynr becomes that number plus one; otherwise copynr goes up by
     * one. Example: rows "S" and "S #2" with getLastInt giving 2 for the second end with copynr at
     * least 3. If no row matches, the scheme is added under the plain typed name; otherwise it is
     * added as "name #copynr".
     */
    private void jbtnAddActionPerformed( ActionEvent evt )
    {
        if (controller.canAddRequest())
        {
            Integer lastInt;
            int copynr = 0;
            String name = jtxfAdd.getText();
            for (int i = 0; i < jtblStrategies.getRowCount(); i++)
            {
                if (jtblStrategies.getModel().getValueAt(i, ColumnHeader.NAME.ordinal()).toString().startsWith(name))
                {
                    lastInt = StringToolbox.getLastInt(jtblStrategies.getModel().getValueAt(i, ColumnHeader.NAME.ordinal()).toString());
                    if (lastInt != null && lastInt >= copynr)
                    {
                        copynr = lastInt + 1;
                    } else {
                        copynr++;
                    }
                }
            }
            if (copynr > 0) {
                controller.addTrafficSchemeRequest( "", name + " #" + String.valueOf(copynr) );
            }   else {
                controller.addTrafficSchemeRequest( "", name );
            }
        }
    }

    private void jtxfAddFocusGained( FocusEvent evt )
    {
        if( jtxfAdd.getText().trim().equals( STRATEGY ) )
        {
            jtxfAdd.setText( "" );
        }
    }

    private void jtxfAddFocusLost( FocusEvent evt )
    {
        if( jtxfAdd.getText().trim().length() < 1 )
        {
            jtxfAdd.setText( STRATEGY );
        }
    }

    /**
     * Rebuilds the model from the controller's list, then tries to reselect the previous view row.
     * If that index no longer exists, or was -1, setRowSelectionInterval throws and the first row
     * is selected instead; an empty table ends up with nothing selected.
     */
    public void updateView( List<CallingSchemesController.StrategiesData> strategiesData )
    {
        int selectedRow = jtblStrategies.getSelectedRow();

        StrategyTableModel tableModel = (StrategyTableModel)jtblStrategies.getModel();
        tableModel.removeAllRows();

        for( CallingSchemesController.StrategiesData o : strategiesData )
        {
            tableModel.addRow( o );
        }

        try
        {
            jtblStrategies.setRowSelectionInterval( selectedRow, selectedRow );
        }
        catch( Exception e )
        {
            if( jtblStrategies.getRowCount() > 0 )
            {
                jtblStrategies.setRowSelectionInterval( 0, 0 );
            }
        }

        // Deferred until the rebuild events are handled: below 64 rows Add is enabled only if the
        // user level allows editing this panel; at 64 or more it is disabled.
        SwingUtilities.invokeLater( new Runnable() {
                public void run()
                {
                    if (jtblStrategies.getRowCount() < 64) {
                        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.CallingSchemes)) {
                            jbtnAdd.setEnabled( true );
                        }
                    } else {
                        jbtnAdd.setEnabled( false );
                    }
                    jtblStrategies.repaint();
                }
            } );
    }

    /**
     * Shows an error option pane holding a read-only, scrollable text area. The dialog's height is
     * capped at 200 pixels, and the dialog stays on top. createDialog returns a modal dialog, so
     * setVisible blocks until the user closes it and dispose follows.
     */
    private void showInfoDialog( String info, String message )
    {
        JTextArea area = new JTextArea( info );
        area.setEditable( false );
        Object[] objs = new Object[]
                        { message, new JScrollPane( area,
                                                    JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED ) };
        JOptionPane jOptionPane = new JOptionPane( objs, JOptionPane.
                                                   ERROR_MESSAGE );
        JDialog jDialog = jOptionPane.createDialog( null );
        Dimension dim = jDialog.getSize();
        if( dim.getHeight() > 200 )
        {
            dim.height = 200;
            jDialog.setSize( dim );
        }
        jDialog.setAlwaysOnTop( true );
        jDialog.setVisible( true );
        jDialog.dispose();
    }

    /**
     * Text editor whose document is a PDocument built from either a pattern or a maximum length.
     * It adds no check of its own when editing stops.
     */
    private class PatternCellEditor
        extends AbstractCellEditor
        implements TableCellEditor
    {

        private static final long serialVersionUID = 1L;
        private JTextField jtxf = new JTextField();

        /**
         * Creates a new instance of PatternCellEditor
         *
         * @param pattern regular expression the edited text must match
         */
        public PatternCellEditor( String pattern )
        {
            jtxf.setDocument( new PDocument( pattern ) );
        }

        public PatternCellEditor( int maxLen )
        {
            jtxf.setDocument( new PDocument( maxLen ) );
        }

        @Override
        public Object getCellEditorValue()
        {
            return jtxf.getText();
        }

        @Override
        public Component getTableCellEditorComponent(
                JTable table,
                Object value,
                boolean isSelected,
                int row,
                int column )
        {
            jtxf.setText( value.toString() );
            return jtxf;
        }
    }

    /**
     * The widget fields below are all created in initComponents before any other method uses them.
     */
    private JButton jbtnAdd;
    private JLabel jlblName;
    private JPanel jpnlCenter;
    private JPanel jpnlTop;
    private JScrollPane jscpStrategies;
    private JXTable jtblStrategies;
    private JTextField jtxfAdd;

}
