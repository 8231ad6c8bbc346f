/*
 * Shows a tariffs set as an editable Swing table and passes each cell edit to a
 * TariffsSetController. The controller pushes data in through updatePrefixes and updateTable,
 * which turn numeric ids into labels by indexing Activity, DateDays and the Prefixes array. Cell
 * edits go the other way: the table model's update events are matched by label back to indices and
 * sent to the controller's change requests. Custom renderers and editors show a time-range spinner
 * pair only on rows whose activity is the time label, and a day combo only on day rows. Up and
 * down buttons ask the controller to swap rows before the model swaps them locally. updatePrefixes
 * has to run before updateTable, otherwise the prefix column stays blank.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.tariffs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EventObject;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.JSpinnerValidator;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;

public class TariffsSetViewPanel extends javax.swing.JPanel
        implements TariffsSetController.ITariffsSetView{

    /**
     * Created in the constructor after initTable, so the model listener checks it for null before
     * forwarding edits.
     */
    private final TariffsSetController controller;

    /**
     * Entry 0 is the "none" label and controller prefixes follow from entry 1, so an index into
     * this array is the prefix id used by updateTable and changePrefixRequest; it stays null until
     * updatePrefixes runs.
     */
    private String[] Prefixes = null;
    /**
     * Built in initTable over the table, with this panel's canonical class name and the table's
     * name, and held for the panel's lifetime.
     */
    private TableColumnsWidthSaver saver;

    /**
     * Called from popupMenuWillBecomeVisible listeners, before the popup appears, so that a wider
     * preferred size on the popup's scroll pane takes effect. The width is the widest item text,
     * measured with this panel's font, plus a 28 pixel margin. For example, a widest item of 120
     * px gives a target of 148 px: a 100 px scroll pane is widened to 148, while a 160 px one is
     * left as it is, because the popup is only ever widened.
     */
    private void changeComboPopupWidth(PopupMenuEvent evt) {
        JComboBox box = (JComboBox) evt.getSource();
        // With the basic combo UI, accessible child 0 is the popup; any other kind of child makes
        // the method return without changes.
        Object comp = box.getUI().getAccessibleChild(box, 0);
        if (!(comp instanceof JPopupMenu)) {
            return;
        }
        FontMetrics fm = ((ComboPopup) comp).getList().getFontMetrics(this.getFont());
        int width = 0;
        // Takes the maximum string width over every model item; an empty model leaves the width at
        // 0, so only the 28 pixel margin counts.
        for (int i = 0; i < ((ComboPopup) comp).getList().getModel().getSize(); i++) {
            if (fm.stringWidth(((ComboPopup) comp).getList().getModel().getElementAt(i).toString()) > width)
            {
                width = fm.stringWidth(((ComboPopup) comp).getList().getModel().getElementAt(i).toString());
            }
        }

        Dimension popupSize = ((ComboPopup) comp).getList().getPreferredSize();  
        // The popup's first child is treated as the scroll pane that wraps the list, and that
        // pane's preferred and maximum sizes are what get widened.
        JComponent scrollPane = (JComponent) ((Container) comp).getComponent(0);  
        Dimension scrollSize = scrollPane.getPreferredSize();  
        if (scrollSize.width < width + 28 ) {  
            popupSize.width = width + 28;  
            scrollSize.width = popupSize.width;  
            scrollPane.setPreferredSize(scrollSize);  
            scrollPane.setMaximumSize(scrollSize);  
        }  
    }    

    // <editor-fold defaultstate="collapsed" desc="ENUMS">
    public enum Activity {

        /**
         * The ordinal of each constant is the activity id (NONE 0, DATE 1, TIME 2): updateTable
         * indexes getValues with it, and the model listener maps labels back to the same numbers.
         */
        NONE("Brak"),
        DATE("Dzień"),
        TIME("Godziny");

        /**
         * Mutable label. Renderers, editors and the model listener compare cell text with this
         * current value, so a locale change also changes which cell text matches.
         */
        private String value;

        Activity(String value){
            this.value = value;
        }

        private String getValue(){
            return this.value;
        }
        private void setValue(String value){
            this.value = value;
        }

        /**
         * Returns a new array in ordinal order, so element i is the label for activity id i.
         */
        public static String[] getValues() {
            String[] values = new String[Activity.values().length];
            int i=0;
            for (Activity activity : Activity.values()) {
                values[i] = activity.getValue();
                i++;
            }
            return values;
        }
        /**
         * Looks up each label under the constant's name and falls back to the current label, so a
         * missing key keeps whatever label was there before.
         */
        private static void updateLocale(){
            for (Activity activity : Activity.values()) {
                String value = I18UIManager.getString(activity.toString(), activity.value);
                activity.setValue(value);
            }
        }
        /**
         * Every call adds one more listener, so registering twice runs updateLocale twice on each
         * locale change.
         */
        public static void registerI18UIManagerListener(){
            I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {
                @Override
                public void localeChanged(I18UIManager.LocaleEvent evt) {
                    updateLocale();
                }
            });
        }
    }
    public enum DateDays{

        /**
         * The ordinal is the day id (SATURDAY 0, SUNDAY 1, HOLYDAY 2), used both when updateTable
         * indexes labels and when the listener sends changeDayRequest.
         */
        SATURDAY("Sobota"),
        SUNDAY("Niedziela"),
        HOLYDAY("Święto");

        private String value;

        DateDays(String value){
            this.value = value;
        }

        private String getValue(){
            return this.value;
        }
        private void setValue(String value){
            this.value = value;
        }
        /**
         * Labels come out in ordinal order, so element i is the label for day id i.
         */
        public static String[] getValues(){
            String[] values = new String[Activity.values().length];
            int i=0;
            for(DateDays dateDay : DateDays.values()){
                values[i] = dateDay.getValue();
                i++;
            }
            return values;
        }
        /**
         * Same lookup as Activity: the key is the constant name, and the fallback is the current
         * label.
         */
        private static void updateLocale(){
            for (DateDays dateDay : DateDays.values()) {
                String value = I18UIManager.getString(dateDay.toString(), dateDay.value);
                dateDay.setValue(value);
            }
        }
        public static void registerI18UIManagerListener(){
            I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {
                @Override
                public void localeChanged(I18UIManager.LocaleEvent evt) {
                    updateLocale();
                }
            });
        }
    }

    /**
     * Puts the "none" label in front of the controller's list, so list element k becomes prefix id
     * k+1. For example, {"A","B"} becomes {none,"A","B"}, and a row with prefix_id 2 shows "B". It
     * then reloads the combo that serves as the PREFIX column editor.
     */
    @Override
        public void updatePrefixes(String[] list) {
            Prefixes = new String[list.length + 1];
            Prefixes[0] = I18UIManager.getString("BRAK", "Brak");
            System.arraycopy(list, 0, Prefixes, 1, list.length);
            // The same combo instance is cleared and refilled, so the DefaultCellEditor wrapping
            // it offers the new items without being rebuilt.
            jcmbPrefixes.removeAllItems();
            for(String s : Prefixes){
                jcmbPrefixes.addItem(s);
            }
        }

    /**
     * Rebuilds every row from parallel arrays read at the same index, with the row count taken
     * from activity_id.length. For example, activity_id 2, day_id 0, time "8:00,16:00" and
     * prefix_id 1 give the row {TIME label, SATURDAY label, "8:00,16:00", Prefixes[1]}.
     */
    @Override
    public void updateTable(int[] activity_id, int[] day_id, String[] time, int[] prefix_id) {
        // Saves the selected row before the rows are cleared; it is -1 when nothing is selected.
        int row = jtblTariffsSet.getSelectedRow();
        ((TarrifsSetTableModel) jtblTariffsSet.getModel()).removeAllRows();
        // Each addRow fires a whole-table change whose column is -1, and removals fire DELETE
        // events, so the panel's model listener forwards nothing to the controller during a
        // rebuild.
        for (int i = 0; i < activity_id.length; i++) {
            ((TarrifsSetTableModel) jtblTariffsSet.getModel()).addRow(
                    new String[]{Activity.getValues()[activity_id[i]],
                            DateDays.getValues()[day_id[i]],
                            time[i], (Prefixes != null)?Prefixes[prefix_id[i]]:""});
        }

        // setRowSelectionInterval throws when the saved row is -1 or past the new end. In that
        // case the first row is selected if any exist: for example, a previous row 5 with only 3
        // new rows selects row 0.
        try{
            jtblTariffsSet.setRowSelectionInterval(row, row);
        }catch(Exception e){
            if(jtblTariffsSet.getRowCount() > 0){
                jtblTariffsSet.setRowSelectionInterval(0, 0);
            }
        }

        // Switches the table to the I18UIManager locale after every rebuild, replacing the default
        // locale set in initTable.
        jtblTariffsSet.setLocale(I18UIManager.Instance().getLocale());
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="TableColumns">
    public enum ColumnHeader {

        /**
         * Declaration order fixes the column indices used by ordinal() and convert. The model
         * keeps ACTIVITY through PREFIX in its row arrays at ordinal minus 1, and computes LP and
         * POSITION.
         */
        LP("Lp."),
        ACTIVITY("Aktywność"),
        DATE("Dzień"),
        TIME("Godziny"),
        PREFIX("Prefix"),
        POSITION("Pozycja");

        private String columnName;

        ColumnHeader(String columnName) {
            this.columnName = columnName;
        }

        private String getColumnHeader() {
            return this.columnName;
        }

        private void setColumnHeader(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Indexes values() directly, so any index outside 0 to 5, including -1, throws
         * ArrayIndexOutOfBoundsException; the model listener checks that col is 0 or more before
         * calling it.
         */
        private static ColumnHeader convert(int columnIndex) {
            return ColumnHeader.values()[columnIndex];
        }

        /**
         * Reloads each header text under the constant's name, keeping the current text when no
         * translation exists.
         */
        private static void updateLocale(){
            for (ColumnHeader type : ColumnHeader.values()) {
                String columnName = I18UIManager.getString(type.toString(), type.columnName);
                type.setColumnHeader(columnName);
            }
        }

        public static void registerI18UIManagerListener(){
            I18UIManager.Instance().addI18UIManagerListener( new I18UIManager.I18UIManagerListener() {
                @Override
                public void localeChanged(I18UIManager.LocaleEvent evt) {
                    updateLocale();
                }
            });
        }
    }

    // <editor-fold defaultstate="collapsed" desc="TARIFFS TIME">

        private class TariffsSetsTimeTableCellRenderer implements TableCellRenderer{

            /**
             * A single renderer instance paints every TIME cell, reusing these components: a
             * From/To spinner pair for rows whose activity is the TIME label, and an empty label
             * for all other rows.
             */
            private JSpinner spinnerFrom;
            private JSpinner spinnerTo;

            private JPanel jPanel;
            private JLabel jLabel;

            /**
             * Both spinners start at 00:00 today, have no lower or upper bound, step by hours and
             * display HH:mm.
             */
            public TariffsSetsTimeTableCellRenderer() {
                Calendar time = Calendar.getInstance();
                time.set(Calendar.HOUR_OF_DAY, 0);
                time.set(Calendar.MINUTE, 0);
                spinnerFrom = new JSpinner(new SpinnerDateModel(time.getTime(), null, null, Calendar.HOUR_OF_DAY));
                spinnerTo = new JSpinner(new SpinnerDateModel(time.getTime(), null, null, Calendar.HOUR_OF_DAY));

                spinnerFrom.setEditor(new JSpinner.DateEditor(spinnerFrom, "HH:mm"));
                spinnerTo.setEditor(new JSpinner.DateEditor(spinnerTo, "HH:mm"));

                jPanel = new JPanel(new GridLayout(1, 2));
                jPanel.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 5));
                jPanel.add(spinnerFrom);
                jPanel.add(spinnerTo);

                jLabel = new JLabel();
            }

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {

                // Expects the "H:MM,H:MM" form that the time editor returns: "8:00,16:30" splits
                // into 8, 00, 16, 30, giving 8:00 to 16:30. Fewer than four tokens throws
                // NoSuchElementException, and a non-numeric token throws NumberFormatException.
                StringTokenizer st = new StringTokenizer(value.toString(), ":,");

                int h1 = Integer.parseInt(st.nextToken());
                int m1 = Integer.parseInt(st.nextToken());
                int h2 = Integer.parseInt(st.nextToken());
                int m2 = Integer.parseInt(st.nextToken());

                // One Calendar serves both spinners; only hour and minute are set, which is all
                // the HH:mm display shows.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, h1);
                cal.set(Calendar.MINUTE, m1);
                spinnerFrom.setValue(cal.getTime());

                cal.set(Calendar.HOUR_OF_DAY, h2);
                cal.set(Calendar.MINUTE, m2);
                spinnerTo.setValue(cal.getTime());

                if (isSelected) {
                    jPanel.setBackground(table.getSelectionBackground());
                    jLabel.setBackground(table.getSelectionBackground());
                } else {
                    jPanel.setBackground(table.getBackground());
                    jLabel.setBackground(table.getBackground());
                }

            // Matching is by text, so the spinners appear only while the row's activity cell holds
            // exactly the string that Activity.TIME currently has.
            if(table.getModel().getValueAt(row, ColumnHeader.ACTIVITY.ordinal()).equals(Activity.TIME.getValue()) ) {
                return jPanel;
            }
            else{
                return jLabel;
            }
                
            }
            
        }

        /**
         * Live editor for the TIME column. It uses the same spinner pair as the renderer, keeps
         * the end time from falling before the start, and hands back the range string that the
         * renderer and the model listener parse.
         */
        private class TarrifsSetsTimeTableCellEditor extends AbstractCellEditor implements TableCellEditor{

            private JSpinner spinnerFrom;
            private JSpinner spinnerTo;
            private JPanel jPanel;
            private JLabel jLabel;

            public TarrifsSetsTimeTableCellEditor() {
                super();

                Calendar time = Calendar.getInstance();
                time.set(Calendar.HOUR_OF_DAY, 0);
                time.set(Calendar.MINUTE, 0);
                spinnerFrom = new JSpinner(new SpinnerDateModel(time.getTime(), null, null, Calendar.HOUR_OF_DAY));
                spinnerTo = new JSpinner(new SpinnerDateModel(time.getTime(), null, null, Calendar.HOUR_OF_DAY));

                spinnerFrom.setEditor(new JSpinner.DateEditor(spinnerFrom, "HH:mm"));
                spinnerTo.setEditor(new JSpinner.DateEditor(spinnerTo, "HH:mm"));

                JSpinnerValidator.addTimeHH_mmValidator(spinnerFrom);
                JSpinnerValidator.addTimeHH_mmValidator(spinnerTo);
                // Compares zero-padded "HH:mm" strings, so comparing the text gives the same order
                // as comparing the times. For example, From 09:00 against To 08:30 gives "09:00" >
                // "08:30", and To is moved up to 09:00. Without the padding, "9:00" would sort
                // after "10:00".
                spinnerFrom.addChangeListener(new ChangeListener() {
                    @Override
                    public void stateChanged(ChangeEvent e) {
                        Calendar calFrom = Calendar.getInstance();
                        Calendar calTo = Calendar.getInstance();
                        calFrom.setTime((Date) spinnerFrom.getValue());
                        calTo.setTime((Date) spinnerTo.getValue());
                        String timeFrom = String.format("%02d:%02d",
                                calFrom.get(Calendar.HOUR_OF_DAY),
                                calFrom.get(Calendar.MINUTE));
                        String timeTo = String.format("%02d:%02d",
                                calTo.get(Calendar.HOUR_OF_DAY),
                                calTo.get(Calendar.MINUTE));
                        if (timeFrom.compareTo(timeTo) > 0) {
                            spinnerTo.setValue(spinnerFrom.getValue());
                        }
                    }
                });
                // The same check after To changes: moving To below From pulls it back to From.
                // Setting To fires this listener once more, but the times are then equal, so it
                // stops.
                spinnerTo.addChangeListener(new ChangeListener() {
                    @Override
                    public void stateChanged(ChangeEvent e) {
                        Calendar calFrom = Calendar.getInstance();
                        Calendar calTo = Calendar.getInstance();
                        calFrom.setTime((Date) spinnerFrom.getValue());
                        calTo.setTime((Date) spinnerTo.getValue());
                        String timeFrom = String.format("%02d:%02d",
                                calFrom.get(Calendar.HOUR_OF_DAY),
                                calFrom.get(Calendar.MINUTE));
                        String timeTo = String.format("%02d:%02d",
                                calTo.get(Calendar.HOUR_OF_DAY),
                                calTo.get(Calendar.MINUTE));
                        if (timeFrom.compareTo(timeTo) > 0) {
                            spinnerTo.setValue(spinnerFrom.getValue());
                        }
                    }
                });

                // GridLayout ignores the BorderLayout constraints; insertion order puts From in
                // the left cell and To in the right.
                jPanel = new JPanel(new GridLayout(1, 2));
                jPanel.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 5));
                jPanel.add(spinnerFrom, BorderLayout.WEST);
                jPanel.add(spinnerTo, BorderLayout.EAST);

                jLabel = new JLabel();

            }

            /**
             * Commits any typed text first, so a value typed but not yet confirmed is not lost; on
             * a ParseException the spinner keeps its last valid value. Hours are unpadded and
             * minutes are two digits, so 8:05 to 16:30 gives "8:05,16:30". If the From commit
             * fails, the To commit is skipped.
             */
            @Override
            public Object getCellEditorValue() {
                Calendar calFrom = Calendar.getInstance();
                Calendar calTo = Calendar.getInstance();
                try {
                    spinnerFrom.commitEdit();
                    spinnerTo.commitEdit();
                } catch (ParseException ex) {
                }
                calFrom.setTime((Date) spinnerFrom.getValue());
                calTo.setTime((Date) spinnerTo.getValue());
                return String.format("%d:%02d,%d:%02d",
                        calFrom.get(Calendar.HOUR_OF_DAY), calFrom.get(Calendar.MINUTE),
                        calTo.get(Calendar.HOUR_OF_DAY), calTo.get(Calendar.MINUTE));
            }

            /**
             * Parses the cell text the same way as the renderer, with a fresh Calendar for each
             * spinner.
             */
            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                StringTokenizer st = new StringTokenizer(value.toString(), ":,");

                int h1 = Integer.parseInt(st.nextToken());
                int m1 = Integer.parseInt(st.nextToken());
                int h2 = Integer.parseInt(st.nextToken());
                int m2 = Integer.parseInt(st.nextToken());

                Calendar cal1 = Calendar.getInstance();
                cal1.set(Calendar.HOUR_OF_DAY, h1);
                cal1.set(Calendar.MINUTE, m1);
                spinnerFrom.setValue(cal1.getTime());

                Calendar cal2 = Calendar.getInstance();
                cal2.set(Calendar.HOUR_OF_DAY, h2);
                cal2.set(Calendar.MINUTE, m2);
                spinnerTo.setValue(cal2.getTime());

                if (isSelected) {
                    jPanel.setBackground(table.getSelectionBackground());
                    jLabel.setBackground(table.getSelectionBackground());
                } else {
                    jPanel.setBackground(table.getBackground());
                    jLabel.setBackground(table.getBackground());
                }

            // Even when the empty label is returned, stopping the edit stores the spinner values
            // set above, reformatted (for example "08:00,16:00" becomes "8:00,16:00"), and
            // setValueAt passes them on to changeTimeRequest.
            if(table.getModel().getValueAt(row, ColumnHeader.ACTIVITY.ordinal()).equals(Activity.TIME.getValue()) ) {
                return jPanel;
            }
            else{
                return jLabel;
            }
            }

            /**
             * Any event, including a single click, starts editing; the model's isCellEditable
             * still decides whether the cell can be edited at all.
             */
            @Override
            public boolean isCellEditable(EventObject e) {
                return true;
            }

            @Override
            public boolean shouldSelectCell( EventObject anEvent ) {
                return true;
            }
            
        }

        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="TARIFFS POSITION">

        private class TariffsSetsPositionTableCellRenderer implements TableCellRenderer{

            /**
             * Paint-only copies of the move buttons for the POSITION column; clicks are handled by
             * TariffsSetsPositionTableCellEditor.
             */
            private JButton jbtnUp, jbtnDown;
            private JPanel jPanel;

            public TariffsSetsPositionTableCellRenderer() {
                jPanel = new JPanel(new GridLayout(1, 2, 5, 0));
                jPanel.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));

                jbtnDown = new JButton(new ImageIcon(
                        getClass().getResource(
                        "/pl/solletec/Libra/LibraPC/gui/icons/icon_small_down.png")));
                jbtnUp = new JButton(new ImageIcon(
                        getClass().getResource(
                        "/pl/solletec/Libra/LibraPC/gui/icons/icon_small_up.png")));

                // Down is added first, so it sits in the left grid cell.
                jPanel.add(jbtnDown);
                jPanel.add(jbtnUp);
            }

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

                if (isSelected) {
                    jPanel.setBackground(table.getSelectionBackground());
                } else {
                    jPanel.setBackground(table.getBackground());
                }
                jbtnUp.setEnabled(true);
                jbtnDown.setEnabled(true);
                // The first row cannot move up and the last cannot move down. With 3 rows, row 0
                // has Up disabled, row 2 has Down disabled and row 1 has both enabled; a single
                // row disables both.
                if(row < 1){
                    jbtnUp.setEnabled(false);
                }
                if(row >= table.getRowCount() - 1){
                    jbtnDown.setEnabled(false);
                }

                return jPanel;
            }

        }

        /**
         * Live move buttons for the POSITION column. A click asks the controller to swap the
         * editing row with its neighbour, and the model swaps the rows only when the controller
         * returns true.
         */
        private class TariffsSetsPositionTableCellEditor extends AbstractCellEditor implements TableCellEditor{

            private JButton jbtnUp, jbtnDown;
            private JPanel jPanel;

            public TariffsSetsPositionTableCellEditor() {
                jPanel = new JPanel(new GridLayout(1, 2, 5, 0));
                jPanel.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));

                jbtnDown = new JButton(new ImageIcon(
                        getClass().getResource(
                        "/pl/solletec/Libra/LibraPC/gui/icons/icon_small_down.png")));
                jbtnUp = new JButton(new ImageIcon(
                        getClass().getResource(
                        "/pl/solletec/Libra/LibraPC/gui/icons/icon_small_up.png")));

                jPanel.add(jbtnDown);
                jPanel.add(jbtnUp);

                jbtnDown.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The editing row is the row whose POSITION cell hosts this editor; it is
                        // -1 when no edit is active, and then no swap is requested.
                        int row = jtblTariffsSet.getEditingRow();
                        if(row >= 0){
                            // swapRows fires a whole-table change with column -1, so the panel's
                            // model listener does not send further requests for the moved cells.
                            if(controller.swapTariffsRequest(row, row + 1)){
                                ((TarrifsSetTableModel) jtblTariffsSet.getModel()).swapRows(row, row + 1);
                            }
                        }
                        // The repaint and selection clear are posted to run after the current
                        // event handling.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                jtblTariffsSet.repaint();
                                jtblTariffsSet.clearSelection();
                            }
                        });
                    }
                });
                // Runs the button's action as soon as the mouse is pressed, not when it is
                // released.
                jbtnDown.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mousePressed(MouseEvent e) {
                        jbtnDown.doClick();
                    }
                });
                jbtnUp.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        int row = jtblTariffsSet.getEditingRow();
                        if(row >= 0){
                            // Row 0 never gets here with Up enabled, because
                            // getTableCellEditorComponent disables Up for that row.
                            if(controller.swapTariffsRequest(row, row - 1)){
                                ((TarrifsSetTableModel) jtblTariffsSet.getModel()).swapRows(row, row - 1);
                            }
                            jtblTariffsSet.clearSelection();
                        }
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                jtblTariffsSet.repaint();
                                jtblTariffsSet.clearSelection();
                            }
                        });
                    }
                });
                jbtnUp.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mousePressed(MouseEvent e) {
                        jbtnUp.doClick();
                    }
                });
            }

            /**
             * Always returns a blank; setValueAt stores nothing for the POSITION column, so ending
             * the edit changes no data.
             */
            @Override
            public Object getCellEditorValue() {
                return " ";
            }
            
            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

                // Always uses the selection background, since this cell is being edited.
                jPanel.setBackground(table.getSelectionBackground());
                jbtnUp.setEnabled(true);
                jbtnDown.setEnabled(true);
                if(row < 1){
                    jbtnUp.setEnabled(false);
                }
                if(row >= table.getRowCount() - 1){
                    jbtnDown.setEnabled(false);
                }

                return jPanel;
            }

            @Override
            public boolean isCellEditable(EventObject e) {
                return true;
            }

            @Override
            public boolean shouldSelectCell( EventObject anEvent ) {
                return true;
            }

        }

        // </editor-fold>

        private class TariffsSetsDateTableCellEditor extends javax.swing.AbstractCellEditor implements javax.swing.table.TableCellEditor{

            /**
             * Editor for the DATE column: a combo of day labels on rows whose activity is the DATE
             * label, and an empty label on all other rows.
             */
            private JComboBox jComboBox;
            private JLabel jLabel;

            /**
             * The item list is fixed here from the array passed in; initTable passes
             * DateDays.getValues() at construction, so later locale changes do not refresh these
             * items.
             */
            public TariffsSetsDateTableCellEditor(String[] values) {
                super();
                jComboBox = new JComboBox<String>(values);
                jComboBox.addPopupMenuListener(new PopupMenuListener() {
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

                jLabel = new JLabel();
            }

            /**
             * The selected label is written into the model, and the panel's listener maps it back
             * to a day id by comparing it with the DateDays labels.
             */
            public Object getCellEditorValue() {
                return jComboBox.getSelectedItem().toString();
            }

            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                // On a non-editable combo, a value that is not in the list leaves the previous
                // selection in place.
                jComboBox.setSelectedItem(value);
            // On non-DATE rows the label is returned, yet stopping the edit still stores whatever
            // item the combo holds.
            if(table.getModel().getValueAt(row, ColumnHeader.ACTIVITY.ordinal()).equals(Activity.DATE.getValue()) ) {
                return jComboBox;
          }
            else{
                jLabel.setBackground(table.getSelectionBackground());
                return jLabel;
            }
            }

            @Override
            public boolean isCellEditable(EventObject e) {
                return true;
            }

            @Override
            public boolean shouldSelectCell( EventObject anEvent ) {
                return true;
            }

        }
        /**
         * Displays the cell's day label in a one-item combo on DATE-activity rows, and an empty
         * label on all other rows.
         */
        private class TariffsSetsDateTableCellRenderer implements TableCellRenderer {

            private JComboBox jComboBox;
            private JLabel jLabel;

            public TariffsSetsDateTableCellRenderer() {

                jComboBox = new JComboBox<>();
                jLabel = new JLabel();
            }

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                // The combo is reloaded with only this cell's value on every paint, so it shows
                // that value as its selection.
                jComboBox.removeAllItems();
                jComboBox.addItem(value);
                if (isSelected) {
                    jComboBox.setBackground(table.getSelectionBackground());
                    jLabel.setBackground(table.getSelectionBackground());
                } else {
                    jComboBox.setBackground(table.getBackground());
                    jLabel.setBackground(table.getBackground());
                }

                if(table.getModel().getValueAt(row, ColumnHeader.ACTIVITY.ordinal()).equals(Activity.DATE.getValue()) ) {
                    return jComboBox;
                }
                 else{
                    return jLabel;
                }
            }
        }

        // <editor-fold defaultstate="collapsed" desc="TarrifsSetTableModel">

        private class TarrifsSetTableModel extends javax.swing.table.AbstractTableModel {


            /**
             * Each row is a String[4] of activity, day, time and prefix labels. Table column c (1
             * to 4) reads and writes element c-1.
             */
            private ArrayList<String []> data = new ArrayList<String[]>();

            /**
             * Set to false by the user-level hooks in the constructor; it blocks editing of every
             * editable column, POSITION included.
             */
            private boolean isEditable = true;

            public void setIsEditable(boolean isEditable) {
                this.isEditable = isEditable;
            }

            @Override
            public int getRowCount() {
                return data.size();
            
            }

            @Override
            public int getColumnCount() {
                return ColumnHeader.values().length;
            }

            /**
             * LP is computed as row+1, so numbering follows the current order after swaps, and
             * POSITION is always blank. An out-of-range row or column is caught, and null is
             * returned.
             */
            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                try{

                    String s;
                    switch(ColumnHeader.convert(columnIndex)){
                        case LP:
                            return String.valueOf(rowIndex+1);
                        case ACTIVITY:
                            return data.get(rowIndex)[0];
                        case DATE:
                            return data.get(rowIndex)[1];
                        case TIME:
                            return data.get(rowIndex)[2];
                        case PREFIX:
                            s = data.get(rowIndex)[3];
                            return s;
                        case POSITION:
                            return " ";
                    }
                }
                catch(Exception e){}
                return null;
            }

            /**
             * Stores the value at index col-1 and fires a cell update, which the panel's listener
             * forwards to the controller; LP and POSITION writes are ignored. Any exception, for
             * example an out-of-range row, is swallowed before the event fires.
             */
            @Override
            public void setValueAt(Object value, int row, int col){

            try{

                switch(ColumnHeader.convert(col)){
                    case ACTIVITY:
                    case DATE:
                    case TIME:
                    case PREFIX:
                        data.get(row)[col - 1] = value.toString();
                        fireTableCellUpdated(row, col);
                        break;
                }
            }
            catch(Exception e){}
            }

            @Override
            public Class getColumnClass(int columnIndex) {
                if(columnIndex == ColumnHeader.LP.ordinal()){
                    return Integer.class;
                }
                else{
                    return String.class;
                }
            }

            @Override
            public String getColumnName(int columnIndex) {
                return ColumnHeader.convert(columnIndex).getColumnHeader();
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {

                switch(ColumnHeader.convert(columnIndex)){

                    case ACTIVITY:
                    case DATE:
                    case TIME:
                    case PREFIX:
                    case POSITION:
                        return isEditable;
                }
                return false;
            }

            /**
             * Keeps the given array itself as the row, so later setValueAt calls change that
             * array. Always returns true.
             */
            public boolean addRow( String [] args ){
            data.add(args);
            fireTableDataChanged();
            return true;
            }

            /**
             * An out-of-range index is swallowed, and no event fires.
             */
            public void removeRow( int rowIndex ){
            try{
            data.remove(rowIndex);
            fireTableRowsDeleted(rowIndex, rowIndex);
            }
            catch(Exception e){}
            }

            /**
             * Removes rows one at a time from the front, firing one DELETE event per row.
             */
            public void removeAllRows(){
            try{
            while(data.size() > 0){
            removeRow(0);
            }
            }
            catch(Exception e){}
            }

            /**
             * Swaps the two row arrays and fires a whole-table change, so LP numbers are
             * recomputed. An index out of range throws, as nothing catches it here.
             */
            public void swapRows(int row1, int row2){
                String[] s1 = data.get(row1);
                String[] s2 = data.get(row2);
                data.set(row1, s2);
                data.set(row2, s1);
                fireTableDataChanged();
            }

        }

        // </editor-fold>

    // </editor-fold>

    public TariffsSetViewPanel(int id) {
        // Must run first: it creates jtblTariffsSet and the TarrifsSetTableModel that everything
        // below casts to.
        initComponents();

        // level1_User1 makes the whole model read-only; level2_User2 applies the same restriction
        // only when the tariffs-sets panel is not editable at that level.
        UserLevelController ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                TarrifsSetTableModel tableModel = 
                        (TarrifsSetTableModel) jtblTariffsSet.getModel();
                tableModel.setIsEditable(false);
            }
            @Override
            protected void level2_User2() {
                if(!isPanelEditable(RestrictedPanel.TariffsSets)){
                    level1_User1();
                }
            }
        };

        // The table, editors and combos are in place before the controller is created, so the view
        // is complete when the controller receives it.
        initTable();
        controller = new TariffsSetController(this, id);

        // Forwards only single-cell UPDATE events with a real row and column. Whole-table changes
        // from addRow and swapRows carry column -1, and removals are DELETE events, so only
        // setValueAt edits reach the controller.
        jtblTariffsSet.getModel().addTableModelListener(new TableModelListener(){
            @Override
            public void tableChanged(TableModelEvent e){
                if(e.getType() == TableModelEvent.UPDATE){
                    int col = e.getColumn();
                    int row = e.getFirstRow();
                    if(col >= 0 && row >= 0){
                        if(controller != null){
                           switch(ColumnHeader.convert(col)){

                                case ACTIVITY:
                                    String newv = jtblTariffsSet.getModel().getValueAt(row, col).toString();

                                    // Maps the label back to an id by comparing it with the
                                    // current labels: NONE 0, DATE 1, TIME 2, the same as the
                                    // ordinals. An unmatched label sends nothing.
                                    if(newv.equals(Activity.NONE.getValue())){
                                        controller.changeActivityRequest(row, 0);
                                    }else
                                    if(newv.equals(Activity.DATE.getValue())){
                                        controller.changeActivityRequest(row, 1);
                                    }else
                                    if(newv.equals(Activity.TIME.getValue())){
                                        controller.changeActivityRequest(row, 2);
                                    }
                                    break;
                                case DATE:
                                    newv = jtblTariffsSet.getModel().getValueAt(row, col).toString();

                                    // SATURDAY maps to 0, SUNDAY to 1 and HOLYDAY to 2, matching
                                    // DateDays.getValues() order in updateTable; unmatched text
                                    // sends nothing.
                                    if(newv.equals(DateDays.SATURDAY.getValue())){
                                        controller.changeDayRequest(row, 0);
                                    }else
                                    if(newv.equals(DateDays.SUNDAY.getValue())){
                                        controller.changeDayRequest(row, 1);
                                    }else
                                    if(newv.equals(DateDays.HOLYDAY.getValue())){
                                        controller.changeDayRequest(row, 2);
                                    }
                                    break;
                                case TIME:
                                    newv = jtblTariffsSet.getModel().getValueAt(row, col).toString();
                                    // Sends the range exactly as stored, for example "8:00,16:30".
                                    controller.changeTimeRequest(row, newv);
                                    break;
                                case PREFIX:
                                    newv = jtblTariffsSet.getModel().getValueAt(row, col).toString();
                                    // A linear search over Prefixes: the matching index is the
                                    // prefix id, with 0 meaning none. Each matching index is sent,
                                    // so a label that appears twice produces two requests.
                                    for(int i=0; i<Prefixes.length; i++){
                                        if(newv.equals(Prefixes[i])){
                                            controller.changePrefixRequest(row, i);
                                        }
                                    }

                                    break;
                           }
                        }
                    }
                }
            }

        });
        
        // Applies the level restrictions last, once the controller and listener exist.
        ulc.hideLevelImposedComponents();
    }

    /**
     * Configures the table after initComponents. Giving LP 40, POSITION 60 and TIME 130 pixels as
     * preferred, minimum and maximum width fixes those columns at that size.
     */
    private void initTable(){
        jtblTariffsSet.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

        Font f = jtblTariffsSet.getFont();
        // Headers are bold and cells plain, both 12 pt in the table's current font family.
        jtblTariffsSet.getTableHeader().setFont(new Font(f.getName(), f.BOLD, 12));
        jtblTariffsSet.setFont(new Font(f.getName(), f.getStyle(), 12));

        jtblTariffsSet.setRowHeight(25);
        jtblTariffsSet.setHighlighters(HighlighterFactory.createSimpleStriping());
        jtblTariffsSet.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setPreferredWidth(40);
        jtblTariffsSet.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setMinWidth(40);
        jtblTariffsSet.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setMaxWidth(40);
        jtblTariffsSet.getColumnModel().getColumn(ColumnHeader.POSITION.ordinal()).setPreferredWidth(60);
        jtblTariffsSet.getColumnModel().getColumn(ColumnHeader.POSITION.ordinal()).setMinWidth(60);
        jtblTariffsSet.getColumnModel().getColumn(ColumnHeader.POSITION.ordinal()).setMaxWidth(60);
        jtblTariffsSet.getColumnModel().getColumn(ColumnHeader.TIME.ordinal()).setPreferredWidth(130);
        jtblTariffsSet.getColumnModel().getColumn(ColumnHeader.TIME.ordinal()).setMinWidth(130);
        jtblTariffsSet.getColumnModel().getColumn(ColumnHeader.TIME.ordinal()).setMaxWidth(130);

        // Created after the fixed widths are set.
        saver = new TableColumnsWidthSaver(jtblTariffsSet, this.getClass().getCanonicalName(),
                "jtblTariffsSet");
        // Items are the Activity labels at this moment; later locale changes do not refresh this
        // combo.
        jcmbActivity = new JComboBox<String>(Activity.getValues());
        jcmbActivity.addPopupMenuListener(new PopupMenuListener() {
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
        jcmbPrefixes = new JComboBox<String>();
        jcmbPrefixes.addPopupMenuListener(new PopupMenuListener() {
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

        // TIME, POSITION and DATE get the custom pairs above. ACTIVITY and PREFIX use
        // DefaultCellEditor over combos, whose selected item becomes the cell value passed to
        // setValueAt.
        jtblTariffsSet.getColumnModel().getColumn(ColumnHeader.TIME.ordinal()).setCellRenderer(new TariffsSetsTimeTableCellRenderer());
        jtblTariffsSet.getColumnModel().getColumn(ColumnHeader.TIME.ordinal()).setCellEditor(new TarrifsSetsTimeTableCellEditor());
        jtblTariffsSet.getColumnModel().getColumn(ColumnHeader.POSITION.ordinal()).setCellRenderer(new TariffsSetsPositionTableCellRenderer());
        jtblTariffsSet.getColumnModel().getColumn(ColumnHeader.POSITION.ordinal()).setCellEditor(new TariffsSetsPositionTableCellEditor());
        jtblTariffsSet.getColumnModel().getColumn(ColumnHeader.DATE.ordinal()).setCellEditor(new TariffsSetsDateTableCellEditor(DateDays.getValues()));
        jtblTariffsSet.getColumnModel().getColumn(ColumnHeader.DATE.ordinal()).setCellRenderer(new TariffsSetsDateTableCellRenderer());
        jtblTariffsSet.getColumnModel().getColumn(ColumnHeader.PREFIX.ordinal()).setCellEditor(new DefaultCellEditor(
                jcmbPrefixes));
        jtblTariffsSet.getColumnModel().getColumn(ColumnHeader.ACTIVITY.ordinal()).setCellEditor(new DefaultCellEditor(
                jcmbActivity));

        // Starts with the JVM default locale; updateTable switches the table to the I18UIManager
        // locale.
        jtblTariffsSet.setLocale(Locale.getDefault());

    }

    /**
     * Ends an active edit so its value goes through setValueAt and the model listener to the
     * controller; does nothing when no cell is being edited.
     */
    public void stopTableEditing(){
        if(jtblTariffsSet.getCellEditor() != null){
            jtblTariffsSet.getCellEditor().stopCellEditing();
        }
    }

    /**
     * Sorting is turned off and header dragging disabled, so view rows and columns match model
     * indices; the renderers, editors and ColumnHeader.convert all rely on that.
     */
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jtblTariffsSet = new org.jdesktop.swingx.JXTable();

        setLayout(new java.awt.BorderLayout());

        jtblTariffsSet.setModel(new TarrifsSetTableModel());
        jtblTariffsSet.setColumnControlVisible(true);
        jtblTariffsSet.setRowHeight(25);
        jtblTariffsSet.setSortable(false);
        jtblTariffsSet.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jtblTariffsSet);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);
    }

    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Refilled by updatePrefixes and wrapped by the PREFIX column's DefaultCellEditor; created in
     * initTable.
     */
    private javax.swing.JComboBox jcmbPrefixes;
    /**
     * Created in initTable from the Activity labels and wrapped by the ACTIVITY column's
     * DefaultCellEditor.
     */
    private javax.swing.JComboBox jcmbActivity;
    private org.jdesktop.swingx.JXTable jtblTariffsSet;
}
