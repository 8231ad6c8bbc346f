/*
 * A Swing tab panel that pings a host address through a controller and shows the parsed reply as a
 * coloured status field above a three-column table of parameter/value rows. A click on the Ping
 * button, or Enter in the address field, calls updateViewRequest, which hands the typed address to
 * MonitorPingController. Results come back through the MonitorPingView callbacks:
 * updateView(String) converts the reply with prepareArrData, derives a status from entry 8, and
 * passes the remaining rows to MonitorPingTableModel. The busy, ready and no-connection callbacks
 * show or hide a Stacker overlay that wraps the table's scroll pane. The constructor must build
 * the widgets first, then the controller, the table sorter and the stacker, and only then call
 * updateLocale, which writes into the stacker. Column header texts live in the mutable
 * ColumnHeader enum constants, so every instance of this panel shares them.
 */
package pl.solletec.Libra.LibraPC.panels.monitor.ping;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.view.Stacker;

/**
 * Widok monitorowania serwera poleceniem <em>ping</em>.
 * Komponenty widoku: <em>JPanel, JButton, JTextField, JXTable</em>;
 * dane do wyswietlenia dostarcza <em>MonitorPingController</em> poprzez interfejs <em>MonitorPingView</em>.
 * @see MonitorPingController.MonitorPingView
 */
public class MonitorPingViewPanel extends JPanel implements IPTab, MonitorPingController.MonitorPingView {
    
    // komponent-kontroler modelu obslugujacego ping
    private MonitorPingController controller;

    // przysloniecie ekranu widoku na czas przetwarzania danych
    private Stacker stacker;

    //sterowanie dostepem do panelu w zaleznosci od poziomu dostepu
    private UserLevelController ulc;

    /**
     * Empty body, so nothing is released when the view is disposed.
     */
    public void disposeView() {
    }

    /**
     * This no-argument form does nothing; reply data reaches the table only through
     * updateView(String).
     */
    public void updateView() {
    }

    /**
     * Metoda sluzaca do odswiezenia zawartosci tabeli danych.
     */
    public void updateViewRequest () {
        // The guard skips the request if it is called before the constructor assigns the
        // controller; the address is sent exactly as typed, untrimmed, and empty text is sent as
        // well.
        if (controller != null) {
            // Nothing is returned here; the reply arrives later through updateView(String) of the
            // MonitorPingView interface.
            controller.getDataRequest(jtxfAdress.getText());
            }
    }

    /**
     * Metoda odbiera dane wynikowe, ustawia status i wyswietla dane w tabeli.
     * Metoda jest implementacja abstrakcyjnej metody interfejsu MonitorPingView.  
     * @param data dane odpowiedzi jako String.
     */
    @Override
    public void updateView(String data) {
        // preparuj dane do zwrotnego prezentowania w polach widoku
        ArrayList<MonitorPingController.MonitorData> preparedArrData = controller.prepareArrData(data);
        // When prepareArrData returns null, the status field and the table keep their previous
        // contents. Entry 8 is always read, so the list needs at least 9 entries, and at least 18
        // when the code there is "0", because of the checks on entries 9 to 17.
        if (preparedArrData != null) {
            String status = preparedArrData.get(8).value;
            // 0 = OK; 1 = Nie znaleziono hosta; 2 = Blad DNS; 3 = Host nieosiagalny
            if ((preparedArrData.get(8).value.equals("0")) &&
                    (preparedArrData.get(9).value.equals("-----")) &&
                    (preparedArrData.get(11).value.equals("-----")) &&
                    (preparedArrData.get(13).value.equals("-----")) &&
                    (preparedArrData.get(15).value.equals("-----")) &&
                    (preparedArrData.get(17).value.equals("-----"))    ) {
                // A reply coded "0" but with "-----" in all five entries 9, 11, 13, 15 and 17
                // carries no measurement, so it is shown as a red "Host nieosiągalny" instead of
                // OK.
                status = "3";           // Host down
                }
            // Only code "0" keeps its rows. Any other code clears the table, and an unlisted code
            // such as "4" is shown as its raw text on red.
            if (status.equals("0")) {
                status = I18UIManager.getString("status.OK", "OK");
                jtxfStatus.setBackground(Color.green);
                }
            else {      // wstawienie statusu bledu i braku danych
                // Removing the list from itself empties it in place; the same, now empty, list
                // object is later passed to setData, so the table shows no rows.
                preparedArrData.removeAll(preparedArrData);     // wyzeruj arraylist
                if (status.equals("1"))
                    status = I18UIManager.getString("status.HostNotFound", "Nie znaleziono hosta");
                else if (status.equals("2"))
                    status = I18UIManager.getString("status.DNSError", "Błąd DNS");
                else if (status.equals("3"))
                    status = I18UIManager.getString("status.HostDown", "Host nieosiągalny");
                // Red is used for every code other than "0", including codes that have no
                // translation.
                jtxfStatus.setBackground(Color.red);
                }
            // On the success path the translated "OK" text is written; on the error path it is the
            // translated message, or the raw code.
            jtxfStatus.setText(status);          // wstaw nowa wartosc do pola status
            // The status entry is dropped only when exactly 19 entries are present, leaving 18
            // rows. For example, 19 entries become 18 rows numbered 1 to 18 by the LP column,
            // while a list of any other length keeps its entry 8 as a table row. A cleared list
            // has size 0 and is skipped.
            if (preparedArrData.size() == 19)
                preparedArrData.remove(8);          // usun pozycje statusu z danych tabeli

            // ustaw nowe dane do wyswietlenia w tabeli
            // i przywroc selekcje wierszy jak poprzednio (przed setData())
            int startRowIndex = 0;
            // getSelectedRow gives the lowest selected view row and getMaxSelectionIndex the
            // highest; both are -1 when nothing is selected.
            int endRowIndex = 0;
            startRowIndex = jtblMonitorPing.getSelectedRow();
            endRowIndex = jtblMonitorPing.getSelectionModel().getMaxSelectionIndex();
            ((MonitorPingTableModel)jtblMonitorPing.getModel()).setData(preparedArrData);
            // The same view indices are restored, not the same parameters. For example, if rows 2
            // to 4 were selected, rows 2 to 4 are selected again even if the sorter now places
            // other parameters there.
            jtblMonitorPing.getSelectionModel().setSelectionInterval(startRowIndex,endRowIndex);
            }
    }

    /**
     * Wywolanie stackera. Metoda jest implementacja abstrakcyjnej metody interfejsu MonitorPingView.
     */
    @Override
    public void busyView() {
        // The message is set on the calling thread, while showing the layer is queued with
        // invokeLater so that it runs on the event dispatch thread, whichever thread calls
        // busyView.
        stacker.setMessage(I18UIManager.getString("stacker.text", "Odświeżanie danych"));
        SwingUtilities.invokeLater(
               new Runnable() {
                   @Override
                   public void run() {
                       stacker.showMessageLayer();
                       }
                   });
    }

    /**
     * Zdjecie stackera. Metoda jest implementacja abstrakcyjnej metody interfejsu MonitorPingView.
     */
    @Override
    public void readyView() {
        // Hiding is queued on the event dispatch thread in the same way, so a busyView followed by
        // readyView from one thread shows the layer and then hides it, in that order.
        SwingUtilities.invokeLater(
            new Runnable() {
                @Override
                public void run() {
                    stacker.hideMessageLayer();
                    }
                });
    }

    /**
     * Wywolanie stackera przy braku polaczenia. Metoda jest implementacja abstrakcyjnej metody interfejsu MonitorPingView.
     */
    @Override
    public void noConnectionView() {
        // Uses the same overlay as busyView with a different text. The stacker holds one message,
        // so a later busyView or updateLocale replaces this text.
        stacker.setMessage(I18UIManager.getString("stacker.text.noconnection", "brak połączenia"));
        SwingUtilities.invokeLater(
               new Runnable() {
                   @Override
                   public void run() {
                       stacker.showMessageLayer();
                       }
                   });
    }

    /////////////////////////////////////////////////////////////////////////////
    //   MULTILANGUALITY             Merytoryczna implementacja uzyskania       //
    // wielojezycznej prezentacji i wprowadzania danych opisowo-napisowych.    //
    /////////////////////////////////////////////////////////////////////////////

    /**
     * Metoda wywolywana przy zmianie locale (jezyka).
     */
    public void localeChanged() {
        // rozpocznij przetwarzanie lokalizacji
        updateLocale();
    }

    /**
     * Metoda jest implementacja lokalizacji (wprowadzenia wersji jezyka) danego panelu.
     */
    private void updateLocale() {

        // (L10n) obsluga komponentow zawierajacych m.in. napisy itp ========================
        
        stacker.setMessage(I18UIManager.getString("stacker.text", "Odświeżanie danych"));        
        // Each lookup falls back to the Polish default text when the key has no translation.
        jlblAdress.setText(I18UIManager.getString("jlblAdress.text", "Adres:"));

        jbtnPing.setText(I18UIManager.getString("jbtnPing.text", "Ping"));

        jlblStatus.setText(I18UIManager.getString("jlblStatus.text", "Status"));
        // The enum constants are single shared objects, so the new names apply to every instance
        // of this panel, and the model's getColumnName returns them from now on.
        ColumnHeader.LP.setColumnHeader(I18UIManager.getString("ColumnHeader.LP", "Lp."));
        ColumnHeader.PARAMETER.setColumnHeader(I18UIManager.getString("ColumnHeader.PARAMETER", "Parametr"));
        ColumnHeader.VALUE.setColumnHeader(I18UIManager.getString("ColumnHeader.VALUE", "Wartość"));
        // The header values are also set directly on the columns, because the JXTable columns keep
        // the text they took when they were built and do not re-read getColumnName() by
        // themselves.
        // The columns are found by model index among all columns, hidden or moved ones included.
        getModelColumn(ColumnHeader.LP.ordinal())
                .setHeaderValue(ColumnHeader.LP.getColumnHeader());
        getModelColumn(ColumnHeader.PARAMETER.ordinal())
                .setHeaderValue(ColumnHeader.PARAMETER.getColumnHeader());
        getModelColumn(ColumnHeader.VALUE.ordinal())
                .setHeaderValue(ColumnHeader.VALUE.getColumnHeader());

        // ustaw domyslne locale dla tabeli
        jtblMonitorPing.setLocale(Locale.getDefault());
    }

    /**
     * Walks all columns, including those hidden through the column control, and returns the first
     * one whose model index matches, or null when none does. View order does not matter, so
     * columns the user has moved are still found.
     */
    private TableColumn getModelColumn(int modelIndex) {
        for (TableColumn column : jtblMonitorPing.getColumns(true)) {
            if (column.getModelIndex() == modelIndex) {
                return column;
            }
        }
        return null;
    }

    @Override
    public boolean checkTabActivity() {
        // True only when this panel is the selected tab of the main tabbed pane. The two -1 checks
        // exclude the case where the panel is not in the pane and no tab is selected, since both
        // indices would then be -1 and the equality alone would pass.
        if( (LibraPC.mainPanel.ptbpMain.getTabIndex(this) == LibraPC.mainPanel.ptbpMain.getSelectecTabIndex()) &&
            (LibraPC.mainPanel.ptbpMain.getTabIndex(this) != -1) && 
            (LibraPC.mainPanel.ptbpMain.getSelectecTabIndex() != -1) )
            return true;
        return false;
    }

    /**
     * Metoda sluzaca do zablokowania/odblokowania komponentow czy kontenerow
     * w zaleznosci od poziomu zalogowanego user.
     */
    public void hideLevelImposedComponents () {
        // Delegates to the controller built in the constructor, whose overrides decide what each
        // user level changes.
        ulc.hideLevelImposedComponents();
    }

    /**
     * Typ wyliczeniowy okreslajacy nazwy kolumn w tabeli.
     */
    private enum ColumnHeader {
        /**
         * Declaration order defines the model column index: ordinal() and convert() map constants
         * to indices 0, 1 and 2. Reordering the constants moves the table data, the headers and
         * the comparators together.
         */
        LP("Lp."),
        PARAMETER("Parametr"),
        VALUE("Wartość");

        /**
         * Mutable and held by enum constants, so this text is static state shared across all
         * panels and is changed by updateLocale.
         */
        private String columnName;

        private ColumnHeader (String columnName) {
            this.columnName = columnName;
        }

        private String getColumnHeader() {
            return columnName;
        }

        private void setColumnHeader(String name) {
            this.columnName = name;
        }

        /**
         * An index outside 0 to 2 throws ArrayIndexOutOfBoundsException. values() returns a fresh
         * copy of the array on each call.
         */
        private static ColumnHeader convert(int columnIndex) {
            return ColumnHeader.values()[columnIndex];
        }
    }

    /**
     * Model danych tabeli wynikow polecenia ping.
     */
    private static class MonitorPingTableModel extends AbstractTableModel {
        // struktura danych tworzacych tabele
        private ArrayList<MonitorPingController.MonitorData> data = new ArrayList<MonitorPingController.MonitorData>();
        
        /**
         * The data starts as an empty list, so the table has no rows until setData is called.
         */
        public MonitorPingTableModel() {
        }

        @Override
        public int getRowCount() {
            // One table row per MonitorData entry.
            return data.size();
        }

        @Override
        public int getColumnCount() {
            // Always 3 columns, one per ColumnHeader constant.
            return ColumnHeader.values().length;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            switch (ColumnHeader.convert(columnIndex)) {
                case LP:
                    // The number is computed from the model row index rather than stored. After
                    // the table is sorted by another column, the numbers follow model order, so
                    // the view can show them out of sequence.
                    return String.valueOf(rowIndex + 1);
                case PARAMETER:
                    return data.get(rowIndex).parameter;
                case VALUE:
                    return data.get(rowIndex).value;
            }
            // Unreached for indices 0 to 2, since the switch covers every constant and any other
            // index throws in convert first.
            return null;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return ColumnHeader.convert(columnIndex).getColumnHeader();
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            // Every path returns String.class, with or without data, so the sorter and renderers
            // treat all three columns as text.
            if (data.size() > 0) {
                switch (ColumnHeader.convert(columnIndex)) {
                    case LP :
                    case PARAMETER :
                    case VALUE :
                        return String.class;
                    }
                }
            return String.class;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            ColumnHeader c = ColumnHeader.convert(col);
            // The model allows editing of PARAMETER and VALUE, but setEditable(false) on the
            // JXTable in initComponents stops editing through the UI.
            return (c != ColumnHeader.LP);
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            switch (ColumnHeader.convert(col)) {
                case PARAMETER :
                    // Casts the value to String and changes the MonitorData object held in the
                    // list, which is the same list object received through setData.
                    data.get(row).parameter = (String) value;
                    break;
                case VALUE :
                    data.get(row).value = (String) value;
                    break;
                }
            // The update event is fired even for the LP column, where no field changes.
            fireTableCellUpdated(row, col );
        }
        
        public void setData(ArrayList<MonitorPingController.MonitorData> data) {
            // Keeps a reference to the caller's list rather than a copy, so later changes to that
            // list show up in the table on the next repaint.
            this.data = data;
            fireTableDataChanged();
        }

        /**
         * Metoda niszczenia danych (wierszy) w komponencie struktury tabelowej.
         */
        public void removeData() {
            // Clears in place, which empties the list object last passed to setData as well.
            data.clear();
            fireTableDataChanged();
    }
    }


    /**
      * Sam konstruktor klasy.
     */
    public MonitorPingViewPanel() {
        // Must run first, because every later step uses the components it creates.
        initComponents();

        // request view to hide some components (for user level access)
        ulc = new UserLevelController() {
            // Neither override changes any component itself: level2_User2 either does nothing or
            // falls back to the empty level1_User1 when the CoLineBunchesLimits panel is not
            // editable.
            @Override protected void level1_User1() {
                }
            @Override protected void level2_User2() {
                // sprawdzaj od gory (max) do dolu
                if (! isPanelEditable(UserLevelController.RestrictedPanel.CoLineBunchesLimits))
                    level1_User1();
                }
            };

        // ustaw pogrubiona czcionke w headerze tabeli
        Font f = jtblMonitorPing.getTableHeader().getFont();
        // Keeps the header's current font name and size and only switches it to bold.
        jtblMonitorPing.getTableHeader().setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

        // The controller receives this panel as its MonitorPingView and sends results back through
        // it.
        controller = new MonitorPingController(this);

        // Relies on the model set in initComponents, because the sorter is bound to it.
        initMonitorPingSetTable();

        // ustaw stacker do przeslonienia ekranu GUI na czas przetwarzania danych
        stacker = new Stacker(jscrpnSouth) {
            // Nothing extra happens when the overlay is hidden.
            @Override protected void onHideAction() {
                }
            };
        // BorderLayout lays out only the component most recently added at CENTER, so the stacker
        // takes jPanel1's place in the layout.
        add(stacker, BorderLayout.CENTER);
        // The overlay starts hidden. The stacker must exist before the updateLocale call that
        // follows, because that call writes its message.
        stacker.hideMessageLayer();
        
        // ustawienie danych locale dla danego panelu
        updateLocale();
    }

    /**
     * Ustawi poczatkowe parametry tabeli danych (szerokosc itd).
     */
    private void initMonitorPingSetTable() {
        // These are view column indices. Only columns 0 and 1 get width limits here; the VALUE
        // column keeps its defaults.
        jtblMonitorPing.getColumn(0).setMinWidth(40);
        jtblMonitorPing.getColumn(0).setPreferredWidth(50);
        jtblMonitorPing.getColumn(0).setMaxWidth(100);
        jtblMonitorPing.getColumn(1).setMinWidth(80);
        jtblMonitorPing.getColumn(1).setPreferredWidth(80);
        jtblMonitorPing.getColumn(1).setMinWidth(80);
        jtblMonitorPing.getColumn(1).setPreferredWidth(80);

        // ustaw sorter dla tabeli jtblMonitorPing
        TableRowSorter  sorter = new TableRowSorter();
        // The sorter is created without a model and bound to the table model afterwards; it sorts
        // by model columns 0 to 2.
        sorter.setModel(jtblMonitorPing.getModel());
        // komparatory porownujace wartosci kolumn jako liczby calkowite
        // (wartosci nieliczbowe sa traktowane jako rowne)
        sorter.setComparator(ColumnHeader.LP.ordinal(),
                new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2){
                            try {
                                String s1 = o1.toString();
                                String s2 = o2.toString();
                                // trim() - obetnij spacje z przodu i tylu stringa 
                                int i1 = Integer.valueOf(s1.trim());
                                int i2 = Integer.valueOf(s2.trim());
                                // Compares by subtraction after trimming, so " 10" against "9"
                                // gives 1. Any text that does not parse, such as "-----", makes
                                // the comparator return 0.
                                return i1 - i2;
                                } catch (Exception ex) {
                                            return 0;
                                    }
                            }
                    });
        // Same integer comparison applied to the parameter column, so two parameter texts compare
        // equal unless both parse as integers.
        sorter.setComparator(ColumnHeader.PARAMETER.ordinal(),
                new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2){
                            try {
                                String s1 = o1.toString();
                                String s2 = o2.toString();
                                // trim() - obetnij spacje z przodu i tylu stringa
                                int i1 = Integer.valueOf(s1.trim());
                                int i2 = Integer.valueOf(s2.trim());
                                return i1 - i2;
                                } catch (Exception ex) {
                                        return 0;
                                    }
                            }
                    });
        // Same comparison for values, so for example "12" and "-----" compare as equal, while "12"
        // and "8" sort numerically rather than as text.
        sorter.setComparator(ColumnHeader.VALUE.ordinal(),
                new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2){
                            try {
                                String s1 = o1.toString();
                                String s2 = o2.toString();
                                // trim() - obetnij spacje z przodu i tylu stringa 
                                int i1 = Integer.valueOf(s1.trim());
                                int i2 = Integer.valueOf(s2.trim());
                                return i1 - i2;
                                } catch (Exception ex) {
                                        return 0;
                                    }
                            }
                    });
        // Any change of sort order triggers this listener.
        sorter.addRowSorterListener(new RowSorterListener() {
                @Override
                public void sorterChanged(RowSorterEvent e) {
                    // zakoncz edycje komorki, aby po zmianie kolejnosci wierszy
                    // edytor nie odnosil sie do niewlasciwego wiersza
                    jtblMonitorPing.removeEditor();
                    }
                });
        /* set sorter as rowSorter of jtblMonitorPing */
        jtblMonitorPing.setRowSorter(sorter);
    }
    

    //////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////
    
    /**
     * Parametry inicjowane podczas wywolania konstruktora.
     */
    private void initComponents() {

        // Creates every widget before any of them is configured or placed in a layout.
        jpnlNorth = new JPanel();
        jpnlNorthNorth = new JPanel();
        jlblAdress = new JLabel();
        jtxfAdress = new JTextField();
        jbtnPing = new JButton();
        jpnlNorthCenter = new JPanel();
        jlblStatus = new JLabel();
        jtxfStatus = new JTextField();
        jlblSpace3 = new JLabel();
        jlblSpace4 = new JLabel();
        jlblSpace5 = new JLabel();
        jlblSpace6 = new JLabel();
        jPanel1 = new JPanel();
        jscrpnSouth = new JScrollPane();
        jtblMonitorPing = new JXTable();

        // Integer.MAX_VALUE in both directions, so the panel's maximum size places no limit.
        setMaximumSize(new Dimension(2147483647, 2147483647));
        setMinimumSize(new Dimension(500, 110));
        // The preferred height of 110 is smaller than the north panel's 120, so the BorderLayout
        // centre area gets its height only from the space the parent gives beyond that.
        setPreferredSize(new Dimension(660, 110));
        setLayout(new BorderLayout());

        jpnlNorth.setMinimumSize(new Dimension(100, 100));
        jpnlNorth.setPreferredSize(new Dimension(660, 120));
        jpnlNorth.setLayout(new BorderLayout());

        jpnlNorthNorth.setMinimumSize(new Dimension(100, 100));
        jpnlNorthNorth.setPreferredSize(new Dimension(660, 50));

        jlblAdress.setHorizontalAlignment(SwingConstants.CENTER);
        jlblAdress.setText("Adres:");
        jlblAdress.setMaximumSize(new Dimension(120, 14));
        jlblAdress.setPreferredSize(new Dimension(80, 14));

        jtxfAdress.setPreferredSize(new Dimension(59, 20));
        // Forwards to an empty handler; Enter is handled by the key listener below instead.
        jtxfAdress.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jtxfAdressActionPerformed(evt);
            }
        });
        // Enter in the address field is turned into a button click, so typing Enter and clicking
        // Ping run the same request path.
        jtxfAdress.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                jtxfAdressKeyPressed(evt);
            }
        });

        // Placeholder text; updateLocale replaces it with the translated label.
        jbtnPing.setText("Ping");
        jbtnPing.setMaximumSize(new Dimension(200, 23));
        jbtnPing.setMinimumSize(new Dimension(100, 23));
        jbtnPing.setPreferredSize(new Dimension(100, 23));
        jbtnPing.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnPingActionPerformed(evt);
            }
        });

        GroupLayout jpnlNorthNorthLayout = new GroupLayout(jpnlNorthNorth);
        jpnlNorthNorth.setLayout(jpnlNorthNorthLayout);
        // The label is fixed at 64 px, while the address field and the button stretch to share any
        // extra width.
        jpnlNorthNorthLayout.setHorizontalGroup(
            jpnlNorthNorthLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlNorthNorthLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlblAdress, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jtxfAdress, GroupLayout.DEFAULT_SIZE, 439, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(jbtnPing, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE)
                .addContainerGap())
        );
        jpnlNorthNorthLayout.setVerticalGroup(
            jpnlNorthNorthLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlNorthNorthLayout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addGroup(jpnlNorthNorthLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblAdress, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jtxfAdress, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jbtnPing, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        // The address row sits at the top of the north panel, with the status row below it in the
        // centre.
        jpnlNorth.add(jpnlNorthNorth, BorderLayout.NORTH);

        // A zero preferred size leaves the status row's size to the surrounding BorderLayout.
        jpnlNorthCenter.setPreferredSize(new Dimension(0, 0));

        jlblStatus.setHorizontalAlignment(SwingConstants.CENTER);
        jlblStatus.setText("Status:");
        jlblStatus.setMaximumSize(new Dimension(120, 14));
        jlblStatus.setPreferredSize(new Dimension(80, 14));

        // Read-only; only updateView writes the text and the background colour.
        jtxfStatus.setEditable(false);
        jtxfStatus.setHorizontalAlignment(SwingConstants.CENTER);
        jtxfStatus.setPreferredSize(new Dimension(80, 20));
        // Forwards to an empty handler, and the field is not editable.
        jtxfStatus.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jtxfStatusActionPerformed(evt);
            }
        });

        // The four jlblSpace labels never get text; they only fill the side columns so that the
        // status label and field stay centred.
        jlblSpace3.setHorizontalAlignment(SwingConstants.CENTER);
        jlblSpace3.setMaximumSize(new Dimension(120, 14));
        jlblSpace3.setPreferredSize(new Dimension(80, 14));

        jlblSpace4.setHorizontalAlignment(SwingConstants.CENTER);
        jlblSpace4.setMaximumSize(new Dimension(120, 14));
        jlblSpace4.setPreferredSize(new Dimension(80, 14));

        jlblSpace5.setHorizontalAlignment(SwingConstants.CENTER);
        jlblSpace5.setMaximumSize(new Dimension(120, 14));
        jlblSpace5.setPreferredSize(new Dimension(80, 14));

        jlblSpace6.setHorizontalAlignment(SwingConstants.CENTER);
        jlblSpace6.setMaximumSize(new Dimension(120, 14));
        jlblSpace6.setPreferredSize(new Dimension(80, 14));

        GroupLayout jpnlNorthCenterLayout = new GroupLayout(jpnlNorthCenter);
        jpnlNorthCenter.setLayout(jpnlNorthCenterLayout);
        // Three columns of roughly equal width, with the status label and the status field stacked
        // in the middle one.
        jpnlNorthCenterLayout.setHorizontalGroup(
            jpnlNorthCenterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jpnlNorthCenterLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlNorthCenterLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jlblSpace4, GroupLayout.DEFAULT_SIZE, 205, Short.MAX_VALUE)
                    .addComponent(jlblSpace3, GroupLayout.DEFAULT_SIZE, 205, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jpnlNorthCenterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jtxfStatus, GroupLayout.DEFAULT_SIZE, 205, Short.MAX_VALUE)
                    .addComponent(jlblStatus, GroupLayout.DEFAULT_SIZE, 205, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jpnlNorthCenterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jlblSpace6, GroupLayout.DEFAULT_SIZE, 207, Short.MAX_VALUE)
                    .addComponent(jlblSpace5, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 207, Short.MAX_VALUE))
                .addContainerGap())
        );
        jpnlNorthCenterLayout.setVerticalGroup(
            jpnlNorthCenterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlNorthCenterLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlNorthCenterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jpnlNorthCenterLayout.createSequentialGroup()
                        .addComponent(jlblSpace3, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jlblSpace4, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jpnlNorthCenterLayout.createSequentialGroup()
                        .addGroup(jpnlNorthCenterLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jlblSpace5, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jlblStatus, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jpnlNorthCenterLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jlblSpace6, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jtxfStatus, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(13, Short.MAX_VALUE))
        );

        // The status row goes into the centre of the north panel.
        jpnlNorth.add(jpnlNorthCenter, BorderLayout.CENTER);

        // The whole address-and-status block is placed at the top of this panel.
        add(jpnlNorth, BorderLayout.NORTH);

        jPanel1.setMaximumSize(new Dimension(2147483647, 2147483647));
        jPanel1.setLayout(new BorderLayout());

        // A zero preferred size lets the BorderLayout centre decide the table area; the table
        // itself asks for a 220 px high viewport.
        jscrpnSouth.setPreferredSize(new Dimension(0, 0));

        // updateView casts getModel() back to MonitorPingTableModel, so this must stay an instance
        // of that class.
        jtblMonitorPing.setModel(new MonitorPingTableModel());
        // The column control lets the user hide columns, which is why getModelColumn also searches
        // hidden ones.
        jtblMonitorPing.setColumnControlVisible(true);
        // Disables cell editing in the UI even though the model reports two columns as editable.
        jtblMonitorPing.setEditable(false);
        // Rows are drawn with alternating background stripes.
        jtblMonitorPing.setHighlighters(new Highlighter[] {HighlighterFactory.createSimpleStriping()});
        jtblMonitorPing.setPreferredScrollableViewportSize(new Dimension(0, 220));
        jtblMonitorPing.setRowHeight(25);
        jscrpnSouth.setViewportView(jtblMonitorPing);

        jPanel1.add(jscrpnSouth, BorderLayout.CENTER);

        add(jPanel1, BorderLayout.CENTER);
    }

    /**
     * Empty; the action event from Enter is ignored here, and the key listener handles Enter.
     */
    private void jtxfAdressActionPerformed(ActionEvent evt) {
    }

    /**
     * "Odszukaj" po wpisanym adresie.
     * @param evt zdarzenie przycisku.
     */
    private void jbtnPingActionPerformed(ActionEvent evt) {
        // The only thing a Ping click does is request fresh data for the current address.
        updateViewRequest();
    }

    private void jtxfAdressKeyPressed(KeyEvent evt) {
        // Only the Enter key acts; doClick fires the button's action listeners, the same as a
        // mouse click.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
	       jbtnPing.doClick();
        }
    }

    /**
     * Empty, and the status field is read-only.
     */
    private void jtxfStatusActionPerformed(ActionEvent evt) {
    }
    
    // Variables declaration - do not modify

    private JPanel jPanel1;
    private JButton jbtnPing;
    private JLabel jlblAdress;
    private JLabel jlblSpace3;
    private JLabel jlblSpace4;
    private JLabel jlblSpace5;
    private JLabel jlblSpace6;
    private JLabel jlblStatus;
    private JPanel jpnlNorth;
    private JPanel jpnlNorthCenter;
    private JPanel jpnlNorthNorth;
    private JScrollPane jscrpnSouth;
    /**
     * The table whose model, sorter, widths, headers and selection are managed by the methods
     * above.
     */
    private JXTable jtblMonitorPing;
    private JTextField jtxfAdress;
    /**
     * Shows the translated status text with a green or red background, as set by updateView.
     */
    private JTextField jtxfStatus;
    // End of variables declaration
    
}
