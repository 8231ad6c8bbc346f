/*
 * Swing panel for one PABX index that lists its extension numbers with descriptions in a sortable
 * table. Users add a number with the text fields and button, delete one with the button column,
 * edit descriptions in place, and pick a bunch in the combo box. Every change goes to
 * PINController, and adds and deletes end with updateViewRequest. The Add button depends on three
 * things together: the maxEntries flag set through forceJbtnAddDisable and trySetJbtnAddEnabled,
 * the user level checked through ulc, and whether the number field holds real text rather than the
 * placeholder.
 */
package pl.solletec.Libra.LibraPC.panels.networking;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.JXTable;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.SimpleDocumentAdapter;
import pl.solletec.Libra.LibraPC.swing.table.AutoEllipsisToolTipLabelRenderer;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.SimpleTableModel;

/**
 * Widok numerów PABX
 *
 */
class PABXViewPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Starts true, so Add stays disabled until trySetJbtnAddEnabled clears the flag.
     */
    private boolean maxEntries = true;

    /**
     * Each constant's ordinal is also its column index in the table model, so the code reads and
     * writes cells with Headers.X.ordinal().
     */
    private static enum Headers {
        NO  ("Lp."),
        NUMBER ("Numer"),
        DESC ("Opis"),
        DELETE ("Usuń");
        
        private String name;
        
        private Headers(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
        
        /**
         * Names are returned in ordinal order, which keeps header position equal to ordinal.
         */
        public static String[] toArray() {
            return new String[]{
                NO.getName(),
                NUMBER.getName(),
                DESC.getName(),
                DELETE.getName()
            };
        }
    }
    
    /**
     * The placeholder texts are compared by equality elsewhere to tell hint text from real input.
     */
    private final String ENTER_NUMBER = I18UIManager.getString("ENTER_NUMBER", "Wpisz numer");
    private final String ENTER_DESC = I18UIManager.getString("ENTER_DESC", "Wpisz opis");
    
    /**
     * The number field switches between this pattern-less document, which holds the placeholder,
     * and PREFIX_16, which holds typed input.
     */
    private final PDocument NUMBER_STRING = new PDocument();
    /**
     * The pattern matches 1 to 16 characters, each a digit, '#' or '*'.
     */
    private final PDocument PREFIX_16 = new PDocument("^([0-9]|#|\\*){1,16}$");
    private final PDocument DESC_STRING = new PDocument();
    
     /**
      * Runs on every edit of either number document and only changes the button when the PIN panel
      * is editable. For example, with maxEntries false, "123" enables Add, while "" or the
      * placeholder disables it.
      */
     private final SimpleDocumentAdapter SDA = new SimpleDocumentAdapter() {
        @Override
        public void executeAction(DocumentEvent e) {
            String number = jtxfNumber.getText();
            if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.PIN))
                jbtnAdd.setEnabled(!maxEntries && !number.isEmpty() && !number.equals(ENTER_NUMBER));
        }
    };
    
    /**
     * Passed to the controller with each added extension and bunch change, so this panel only
     * affects its own PABX.
     */
    private final Integer pabx;
    private final PINController controller;
    private final UserLevelController ulc;
    
    /**
     * 
     * @param pabx Indeks PABXa
     * @param controller kontroler tablic PIN
     */
    PABXViewPanel(final int pabx, PINController controller) {
        this.pabx = pabx;
        this.controller = controller;
        
        // Components must exist before updateLocale and the wiring below touch them.
        initComponents();
        updateLocale();
        
        /*
         *  listener do akcji na zmianę zawartości pola textowego numeru
         */
        NUMBER_STRING.addDocumentListener(SDA);
        // Both documents get the listener because the number field swaps between them on focus
        // changes.
        PREFIX_16.addDocumentListener(SDA);

        // pogrubienie nagłówków
        jtblExtensions.getTableHeader().setFont(
                jtblExtensions.getTableHeader().getFont().deriveFont(Font.BOLD));
        
        //Kolumna idx
        jtblExtensions.getColumnModel().getColumn(
                Headers.NO.ordinal()).setPreferredWidth(40);
        // The row-number column is held between 40 and 50 pixels wide.
        jtblExtensions.getColumnModel().getColumn(
                Headers.NO.ordinal()).setMinWidth(40);
        jtblExtensions.getColumnModel().getColumn(
                Headers.NO.ordinal()).setWidth(40);
        jtblExtensions.getColumnModel().getColumn(
                Headers.NO.ordinal()).setMaxWidth(50);
        
        //Renderery - tooltipy i przyciski
        jtblExtensions.getColumnModel().getColumn(
                Headers.NUMBER.ordinal()).setCellRenderer(
                    new AutoEllipsisToolTipLabelRenderer());
        jtblExtensions.getColumnModel().getColumn(
                Headers.DELETE.ordinal()).setCellRenderer(
                    new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"));
        // The delete button's editor refuses removal of a number still referenced elsewhere and
        // otherwise removes it from both the table and the controller.
        jtblExtensions.getColumnModel().getColumn(
                Headers.DELETE.ordinal()).setCellEditor(
                    new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/remove.png") {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                // This is the selected row in view coordinates, which can differ from model order
                // once the table is sorted.
                int row = jtblExtensions.getSelectedRow();

                // Returns silently when nothing valid is selected.
                if(row < 0 || row >= jtblExtensions.getRowCount()) return;
                // Converted to a model index because the sorter may reorder view rows.
                int modelRow = jtblExtensions.convertRowIndexToModel(row);
                SimpleTableModel stm = (SimpleTableModel) jtblExtensions.getModel();
                String number = stm.getValueAt(modelRow, Headers.NUMBER.ordinal()).toString();
                
                // numer używany w innych tablicach nie może zostać usunięty
                Map<String, List<String>> extensionUsed = controller.isExtensionUsed(number);
                // A non-empty map means the number is still referenced. A message is built with
                // one section each for ACD, MSN and CO, each having a heading followed by entries
                // indented by two spaces.
                if(!extensionUsed.isEmpty()) {
                    String info = "";
                    
                    if(extensionUsed.get("ACD") != null && !extensionUsed.get("ACD").isEmpty()) {
                        info += "\n" + I18UIManager.getString("usedInAcd", "tablice ACD:");
                        List<String> entries = extensionUsed.get("ACD");
                        for(String entry : entries) {
                            info += "\n  " + entry;
                        }
                    }
                    
                    if(extensionUsed.get("MSN") != null && !extensionUsed.get("MSN").isEmpty()) {
                        info += "\n" + I18UIManager.getString("usedInMsn", "tablice MSN:");
                        List<String> entries = extensionUsed.get("MSN");
                        for(String entry : entries) {
                            info += "\n  " + entry;
                        }
                    }
                    
                    if(extensionUsed.get("CO") != null && !extensionUsed.get("CO").isEmpty()) {
                        info += "\n" + I18UIManager.getString("usedInCO", "liniach miejskich:");
                        List<String> entries = extensionUsed.get("CO");
                        for(String entry : entries) {
                            info += "\n  " + entry;
                        }
                    }
                    // Every section begins with a newline, so the first one is cut. For example,
                    // ACD ["T1"] gives "\ntablice ACD:\n  T1", which becomes "tablice ACD:\n  T1".
                    info = info.substring("\n".length());
                    // The text area sits in a 450x300 scroll pane so that long usage lists stay
                    // readable inside the dialog.
                    JTextArea area = new JTextArea(info);
                    area.setEditable(false);
                
                    Object[] objs = new Object[]{
                        I18UIManager.getString("usage_PIN_used_in", "Abonent PIN jest używany w:"),
                        new JScrollPane(area,  ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED)
                    };
                    ((JScrollPane) objs[1]).setPreferredSize(new Dimension(450, 300));
                    
                    // The error is shown as an internal dialog over the main window's content
                    // pane, with a title supplied by the application controller.
                    JOptionPane.showInternalMessageDialog(LibraPC
                        .mainPanel.getRootPane().getContentPane(), objs, 
                        LibraPC.getController().updatePbxTypeString("LibraWeb"),
                        JOptionPane.ERROR_MESSAGE);
                } else {
                    // The row leaves the model first and the selection is cleared, then the
                    // controller drops the number and a view refresh is requested.
                    stm.removeRow(modelRow);
                    jtblExtensions.clearSelection();
                    controller.removeExtension(number);
                    controller.updateViewRequest();
                }
            }
        });
        
        /*
         * TableModelListener przenosi zmiany opisu z tabeli do kontrolera.
         */
        jtblExtensions.getModel().addTableModelListener(new TableModelListener() {

            // Passes description edits from the table to the controller.
            @Override
            public void tableChanged(TableModelEvent e) {

                // w trakcie aktualizacji widoku nie zmieniamy danych
                if(controller.isUpdatingView()) return;
                
                // These are model coordinates, because the event comes from the model rather than
                // from the sorted view.
                int row = e.getFirstRow();
                // Structure or whole-row events carry -1 here or in the row, and the guard below
                // skips them.
                int column = e.getColumn();
                
                // ignorujemy zdarzenia bez konkretnej komórki
                if(row < 0 || column < 0) return;

                SimpleTableModel stm = (SimpleTableModel) e.getSource();
                String number = stm.getValueAt(row, Headers.NUMBER.ordinal()).toString();
                    
                // Only description edits go to the controller, keyed by the number in the same
                // row. Edits to other columns are ignored.
                if(column == Headers.DESC.ordinal()) {
                    String description = stm.getValueAt(row, Headers.DESC.ordinal()).toString();
                    controller.setExtensionDescription(description, number);
                }
            }
        });

        /*
         * Sortowanie via nagłówki kolumn wymaga utworzenia TableRowSorter i przypisania
         * modelu oraz komparatorów.
         */
        TableRowSorter sorter = new TableRowSorter<SimpleTableModel>();
        // The sorter must be bound to the same model the table uses, or view-model index
        // conversion breaks.
        sorter.setModel(jtblExtensions.getModel());
        // Compares numerically when both values parse as Integer, otherwise as text. For example,
        // "9" sorts before "10" numerically, whereas text order would put "10" first.
        sorter.setComparator(Headers.NO.ordinal(), new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                String text1 = o1.toString();
                String text2 = o2.toString();
                
                try {
                    Integer n1 = Integer.valueOf(text1);
                    Integer n2 = Integer.valueOf(text2);
                    return n1.compareTo(n2);
                } catch(Exception ex) {
                    return text1.compareTo(text2);
                }
            }
        });
        // Same rule for numbers. Values with '#' or '*', or longer than int range such as
        // "1234567890123456", fail parsing and fall back to text order for that pair.
        sorter.setComparator(Headers.NUMBER.ordinal(), new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                String text1 = o1.toString();
                String text2 = o2.toString();
                
                try {
                    Integer n1 = Integer.valueOf(text1);
                    Integer n2 = Integer.valueOf(text2);
                    return n1.compareTo(n2);
                } catch(Exception ex) {
                    return text1.compareTo(text2);
                }
            }
        });
        jtblExtensions.setRowSorter(sorter);
        
        // UserLevelController
        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                // At level 1 every input is disabled and no table column stays editable, so
                // neither descriptions nor the delete button can act.
                jtxfNumber.setEnabled(false);
                jtxfDescription.setEnabled(false);
                jbtnAdd.setEnabled(false);
                jcmbBunch.setEnabled(false);
                SimpleTableModel stm = (SimpleTableModel) jtblExtensions.getModel();
                stm.setNoEditableCols();
            }

            @Override
            protected void level2_User2() {
                // Level 2 gets the level 1 restrictions unless the PIN panel is editable for it.
                if(!isPanelEditable(RestrictedPanel.PIN))
                    level1_User1();
            }
        };
        // Runs only after ulc is assigned, because SDA and trySetJbtnAddEnabled both read ulc.
        ulc.hideLevelImposedComponents();
    }
    
    /**
     * Ustawienie tekstów po zmianie języka
     */
    private void updateLocale() {
        // nagłówki kolumn
        TableColumnModel columnModel = jtblExtensions.getColumnModel();
        // Each header is translated with the key "Column" plus its index, falling back to the
        // current header text. For example, "Column2" falls back to "Opis".
        for(int i = 0; i < columnModel.getColumnCount(); i++) {
            TableColumn column = columnModel.getColumn(i);
            column.setHeaderValue(I18UIManager.getString("Column" + i, (String) column.getHeaderValue()));
        }
        
        // przycisk dodawania
        jbtnAdd.setText(I18UIManager.getString("jbtnAdd", jbtnAdd.getText()));
        
        // label z wybierajką wiązki
        jlblBunch.setText(I18UIManager.getString("jlblBunch", jlblBunch.getText()));
    }
    
    /**
     * @return wybierajka wiązki
     */
    JComboBox getJcmbBunch() {
        return jcmbBunch;
    }
    
    /**
     * @return tabela numerów
     */
    JXTable getJtblExtensions() {
        return jtblExtensions;
    }
    
     /**
      * Blokuje przycisk dodawania po osiągnięciu limitu wpisów.
      */
    void forceJbtnAddDisable() {
        // Setting the flag keeps SDA from enabling Add again while the user types.
        maxEntries = true;
        jbtnAdd.setEnabled(false);
    }
    
    /**
     * Clears the limit flag and enables Add only for a real number. When the PIN panel is not
     * editable, the button state is left as it is.
     */
    void trySetJbtnAddEnabled() {
        maxEntries = false;
        String number = jtxfNumber.getText();
        if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.PIN))
            jbtnAdd.setEnabled(!number.isEmpty() && !number.equals(ENTER_NUMBER));
    }
    
    /**
     * Inicjalizacja komponentów
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jpnlLeft = new JPanel();
        jscpScrollPane = new JScrollPane();
        jtblExtensions = new JXTable();
        jpnlTop = new JPanel();
        jtxfNumber = new JTextField();
        jtxfDescription = new JTextField();
        jbtnAdd = new JButton();
        jpnlBunch = new JPanel();
        jlblBunch = new JLabel();
        jcmbBunch = new JComboBox();

        jpnlLeft.setLayout(new BorderLayout());

        // The DESC and DELETE indices are given to the model because those are the two columns
        // whose edits this panel handles: description text and the delete button.
        jtblExtensions.setModel(
            new SimpleTableModel(
                Headers.toArray(), 
                new Integer[]{Headers.DESC.ordinal(), Headers.DELETE.ordinal()}));
        // The column control lets users show or hide columns from the table corner.
        jtblExtensions.setColumnControlVisible(true);
        jtblExtensions.setRowHeight(25);
        // With reordering disabled, view column positions stay equal to the Headers ordinals that
        // the constructor uses with getColumnModel().getColumn.
        jtblExtensions.getTableHeader().setReorderingAllowed(false);
        jscpScrollPane.setViewportView(jtblExtensions);

        jpnlLeft.add(jscpScrollPane, BorderLayout.CENTER);

        // Sixteen columns matches the 16-character limit of PREFIX_16.
        jtxfNumber.setColumns(16);
        // The field starts on the placeholder document showing the hint text, and the focus
        // handlers below swap it.
        jtxfNumber.setDocument(NUMBER_STRING);
        jtxfNumber.setText(ENTER_NUMBER);
        jtxfNumber.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jtxfNumberFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                jtxfNumberFocusLost(evt);
            }
        });
        // Enter in the number field acts like clicking Add.
        jtxfNumber.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jtxfNumberKeyPressed(evt);
            }
        });

        jpnlTop.add(jtxfNumber);

        jtxfDescription.setDocument(DESC_STRING);
        jtxfDescription.setText(ENTER_DESC);
        jtxfDescription.setPreferredSize(new Dimension(150, 20));
        jtxfDescription.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jtxfDescriptionFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                jtxfDescriptionFocusLost(evt);
            }
        });

        jpnlTop.add(jtxfDescription);

        jbtnAdd.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png")));
        jbtnAdd.setText("Dodaj");
        // Disabled at first, because the field shows only the placeholder.
        jbtnAdd.setEnabled(false);
        jbtnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnAddActionPerformed(evt);
            }
        });

        jpnlTop.add(jbtnAdd);

        jpnlBunch.setLayout(new FlowLayout(FlowLayout.LEFT));

        jlblBunch.setText("Wiązka");
        jlblBunch.setPreferredSize(new Dimension(60, 14));
        jpnlBunch.add(jlblBunch);

        jcmbBunch.setPreferredSize(new Dimension(200, 20));
        // Item events arrive for both deselection and selection, so one change can call the
        // controller twice.
        jcmbBunch.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jcmbBunchItemStateChanged(evt);
            }
        });

        jpnlBunch.add(jcmbBunch);


        // The number and bunch panels sit side by side on top, and the table fills the remaining
        // space below.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jpnlLeft, GroupLayout.DEFAULT_SIZE, 668, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jpnlTop, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jpnlBunch, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jpnlTop, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jpnlBunch, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jpnlLeft, GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE)
                .addContainerGap())
        );
    }//GEN-END:initComponents

    // pole wpisywania tekstu - numer
    private void jtxfNumberFocusGained(FocusEvent evt) {//GEN-FIRST:event_jtxfNumberFocusGained
        // The field is cleared and switched to the input document only when it still shows the
        // placeholder, so typed text is kept.
        if(jtxfNumber.getText().trim().equals(ENTER_NUMBER)) {
            jtxfNumber.setDocument(PREFIX_16);
            jtxfNumber.setText("");
        }
    }//GEN-LAST:event_jtxfNumberFocusGained

    private void jtxfNumberFocusLost(FocusEvent evt) {//GEN-FIRST:event_jtxfNumberFocusLost
        // An empty or blank field returns to the placeholder document and hint text. Because SDA
        // listens there too, Add is disabled again.
        if(jtxfNumber.getText().trim().length() < 1) {
            jtxfNumber.setDocument(NUMBER_STRING);
            jtxfNumber.setText(ENTER_NUMBER);
        }
    }//GEN-LAST:event_jtxfNumberFocusLost

    //pole wpisywania tekstu - opis
    private void jtxfDescriptionFocusGained(FocusEvent evt) {//GEN-FIRST:event_jtxfDescriptionFocusGained
        // Only the placeholder is cleared. The description keeps one document and has no pattern
        // swap.
        if(jtxfDescription.getText().trim().equals(ENTER_DESC))
            jtxfDescription.setText("");
    }//GEN-LAST:event_jtxfDescriptionFocusGained

    private void jtxfDescriptionFocusLost(FocusEvent evt) {//GEN-FIRST:event_jtxfDescriptionFocusLost
        // A blank description brings back the hint, which jbtnAddActionPerformed treats as no
        // description.
        if(jtxfDescription.getText().trim().length() < 1)
            jtxfDescription.setText(ENTER_DESC);
    }//GEN-LAST:event_jtxfDescriptionFocusLost

    // przycisk dodawania
     private void jbtnAddActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnAddActionPerformed
         // Reads both fields as shown, so the description may still be the placeholder text.
         String number = jtxfNumber.getText();
         String desc = jtxfDescription.getText();

         // czy numer już istnieje w jednej z tablic PIN
        if(controller.canAddExtension(number)) {

            // domyślny opis to 'Ab.' wraz z numerem
            if(desc.isEmpty() || desc.equals(ENTER_DESC))
                desc = I18UIManager.getString("EXTENSION", "Ab.") + " " + number;

            // After a successful add, both fields go back to their placeholders, which makes SDA
            // disable Add.
            controller.addExtension(desc, number, pabx);

            jtxfNumber.setDocument(NUMBER_STRING);
            jtxfNumber.setText(ENTER_NUMBER);
            jtxfDescription.setText(ENTER_DESC);

            // The controller is asked to refresh the views after the extension is stored.
            controller.updateViewRequest();

        } else {
            // A number already present in any PIN table is rejected with an error dialog, and the
            // fields keep their text.
            InternalDialog.showError(I18UIManager.getString("ENTRY_EXISTS_ERROR",
                    "Istnieje już taki numer w jednej z tablic PIN!"));
        }
    }//GEN-LAST:event_jbtnAddActionPerformed

    // obsługa wyboru wiązki
    private void jcmbBunchItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jcmbBunchItemStateChanged
        // The combo index is shifted by one, so index 0 maps to -1 and index 3 maps to 2, and with
        // no selection (-1) the controller receives -2.
        controller.setPABXBunch(jcmbBunch.getSelectedIndex() - 1, pabx);
    }//GEN-LAST:event_jcmbBunchItemStateChanged

private void jtxfNumberKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jtxfNumberKeyPressed
    // doClick does nothing on a disabled button. After it, the field is put on the input document
    // and emptied even when no add happened, because focus stays in the field and would otherwise
    // show the placeholder.
    if(evt.getKeyCode() == KeyEvent.VK_ENTER) {
        jbtnAdd.doClick();
        jtxfNumber.setDocument(PREFIX_16);
        jtxfNumber.setText("");
    }
}//GEN-LAST:event_jtxfNumberKeyPressed
    
 
    // Zmienne nazwane przez NetBeans
    private JButton jbtnAdd;
    /**
     * Selected index feeds jcmbBunchItemStateChanged, and the combo box is also handed out through
     * getJcmbBunch.
     */
    private JComboBox jcmbBunch;
    private JLabel jlblBunch;
    private JPanel jpnlBunch;
    private JPanel jpnlLeft;
    private JPanel jpnlTop;
    private JScrollPane jscpScrollPane;
    /**
     * Model column indices follow the Headers ordinals, and getJtblExtensions hands the table out.
     */
    private JXTable jtblExtensions;
    private JTextField jtxfDescription;
    /**
     * Holds either NUMBER_STRING or PREFIX_16 at any time, depending on focus and content.
     */
    private JTextField jtxfNumber;
    // koniec deklaracji
}
