/*
 * Shows pie charts of how long incoming calls waited before being answered, for a chosen set of
 * extensions, CO lines or billing groups. A controller built in the constructor supplies a
 * CallStatisticsData through updateView(data), which stores it in csd, refills the three checkbox
 * tables and draws the chart for the selected tab. Ticking boxes writes the selection straight
 * back into csd through table model listeners, while the chart is rebuilt only by the Generate
 * button, a resize, a tab change or new data. Each rebuild stacks a JFreeChart panel and a summary
 * grid on one layered pane, and saving to PNG paints that whole area into an image.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.callstatscharts;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.ui.ExtensionFileFilter;
import org.jfree.ui.HorizontalAlignment;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.tariffication.callstatscharts.CallStatisticsChartsController.CallStatisticsData;
import pl.solletec.Libra.LibraPC.panels.tariffication.callstatscharts.CallStatisticsChartsController.CallStatisticsData.Values;
import pl.solletec.Libra.LibraPC.panels.tariffication.callstatscharts.CallStatisticsChartsController.ICallStatisticsChartsView;

public class CallStatisticsChartsViewPanel extends JPanel implements ICallStatisticsChartsView {

    /**
     * Links each tab of jtbpPanes to its table, so code that only knows the selected tab index can
     * reach the right JTable. The constants start with no table and are bound in the constructor.
     */
    private enum ChartTable {
        EXTENSIONS(null),
        COLINES(null),
        BILLINGGROUPS(null);

        private JTable table;

        // Konstruktor
        private ChartTable(JTable table) {
            this.table = table;
        }

        // Pobranie komponentu tabeli
        public JTable getTable() {
            return table;
        }

        // Ustawienie komponentu
        public void setTable(JTable table) {
            this.table = table;
        }

        // Konwersja indeksu zakładki na tabelę
        public static ChartTable convert(int value) {
            // The constant order must match the order the tabs are added in initComponents:
            // convert(1) gives COLINES, the second tab. An index of -1, which JTabbedPane reports
            // when no tab is selected, or any index past the last constant gives null.
            return (value >= 0 && value < values().length) ? values()[value] : null;
        }
    };
    
    /**
     * Created after the tables and texts are ready, because the constructor then asks it for data.
     */
    private final CallStatisticsChartsController controller;
    /**
     * Last data received from the controller; the checkbox listeners change its selection flags in
     * place, and the chart sums only the entries flagged as selected.
     */
    private CallStatisticsChartsController.CallStatisticsData csd;

    /**
     * True while updateView refills the tables, so the model events fired by setRowCount and
     * addRow are not written back into csd.
     */
    private boolean updatingView = false;

    /** Creates new form CallStatisticsChartsViewPanel */
    public CallStatisticsChartsViewPanel() {
        // Components must exist before they are bound to the enum, translated or listened to.
        initComponents();
        setSize(709, 567);
        
        // Przypisanie komponentów tabel do enumeracji
        ChartTable.EXTENSIONS.setTable(jtblExtensions);
        ChartTable.COLINES.setTable(jtblCoLines);
        ChartTable.BILLINGGROUPS.setTable(jtblBillingGroups);

        // Spolszczenie
        updateLocale();

        // Kontroler
        controller = new CallStatisticsChartsController(this);

        // Obsluga zmian w tabeli i przekazanie ich na kontroler
        jtblExtensions.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                if (updatingView)
                    return;

                // The event carries a model row; it is converted to a view row because the JXTable
                // can sort, and getValueAt works on view rows. Column 0 holds the key and column 2
                // the checkbox.
                int row = jtblExtensions.convertRowIndexToView(e.getFirstRow());
                String subscriber = (String)jtblExtensions.getValueAt(row, 0);
                Boolean selected = (Boolean)jtblExtensions.getValueAt(row, 2);

                // Pobieranie wartości i ustawienie zaznaczenia
                csd.getSubscribers().get(subscriber).setSelected(selected);
            }
        });

        jtblCoLines.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                if (updatingView)
                    return;

                int row = jtblCoLines.convertRowIndexToView(e.getFirstRow());
                String coline = (String)jtblCoLines.getValueAt(row, 0);
                Boolean selected = (Boolean)jtblCoLines.getValueAt(row, 2);

                // Pobieranie wartości i ustawienie zaznaczenia
                csd.getCoLines().get(coline).setSelected(selected);
            }
        });

        jtblBillingGroups.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                if (updatingView)
                    return;

                int row = jtblBillingGroups.convertRowIndexToView(e.getFirstRow());
                String billinggroup = (String)jtblBillingGroups.getValueAt(row, 0);
                Boolean selected = (Boolean)jtblBillingGroups.getValueAt(row, 2);

                // Pobieranie wartości i ustawienie zaznaczenia
                csd.getBillingGroups().get(billinggroup).setSelected(selected);
            }
        });

        // Pobranie danych
        controller.updateViewRequest();
    }

    // Spolszczenie
    private void updateLocale() {
        // Each lookup passes the current text as the default, so a missing key leaves the built-in
        // text in place.
        jbtnGenerate.setText(I18UIManager.getString("jbtnGenerate", jbtnGenerate.getText()));
        jtbpPanes.setTitleAt(0, I18UIManager.getString("jtbpExtensions", jtbpPanes.getTitleAt(0)));
        jtbpPanes.setTitleAt(1, I18UIManager.getString("jtbpCoLines", jtbpPanes.getTitleAt(1)));
        jtbpPanes.setTitleAt(2, I18UIManager.getString("jtbpBillingGroups", jtbpPanes.getTitleAt(2)));

        for (int i = 0; i < jtblExtensions.getColumnCount(); i++) {
            TableColumn column = jtblExtensions.getColumnModel().getColumn(i);
            // Header keys are the table name plus the column index, for example jtblExtensions2
            // for the checkbox column.
            column.setHeaderValue(I18UIManager.getString("jtblExtensions" + i, (String) column.getHeaderValue()));
        }

        for (int i = 0; i < jtblCoLines.getColumnCount(); i++) {
            TableColumn column = jtblCoLines.getColumnModel().getColumn(i);
            column.setHeaderValue(I18UIManager.getString("jtblCoLines" + i, (String) column.getHeaderValue()));
        }

        for (int i = 0; i < jtblBillingGroups.getColumnCount(); i++) {
            TableColumn column = jtblBillingGroups.getColumnModel().getColumn(i);
            column.setHeaderValue(I18UIManager.getString("jtblBillingGroups" + i, (String) column.getHeaderValue()));
        }

        // Popup menu
        jmniAll.setText(I18UIManager.getString("jmniAll", jmniAll.getText()));
        jmniNone.setText(I18UIManager.getString("jmniNone", jmniNone.getText()));
        jmniToggle.setText(I18UIManager.getString("jmniToggle", jmniToggle.getText()));
    }

    public void disposeView() {    }

    /**
     * Asks the controller for fresh data; the result comes back through updateView(data).
     */
    public void updateView() {
        // Zapytanie o dane
        controller.updateViewRequest();
    }

    // Wykonywane za pomocą kontrolera
    @Override
    public void updateView(CallStatisticsData data) {
        // Raised before the tables are touched and lowered only after the chart is built, so every
        // model event from the refill is ignored by the listeners.
        updatingView = true;
        
        // Zapisanie danych
        csd = data;

        // Wypełnienie tabeli
        updateTable(ChartTable.EXTENSIONS, csd.getSubscribers());
        updateTable(ChartTable.COLINES, csd.getCoLines());
        updateTable(ChartTable.BILLINGGROUPS, csd.getBillingGroups());

        // Utworzenie wykresu
        updateChart(csd);

        updatingView = false;
    }
    
    // Aktualizacja tabeli
    private void updateTable(ChartTable chartTable, Map<String, Values> map) {
        // Model i czyszczenie tabeli
        DefaultTableModel model = (DefaultTableModel)chartTable.getTable().getModel();
        // Clears all rows first; rows are then added in the map's iteration order with key,
        // description and selection flag.
        model.setRowCount(0);

        // Przeglądanie mapy i dodawanie danych
        for (Values values: map.values()) {
            model.addRow(new Object[]{
                values.getKey(),
                values.getDesc(),
                values.getSelected()
            });
        }
    }

    // Utworzenie wykresu
    private void updateChart(CallStatisticsData data) {
        // The chart is rebuilt from scratch each time rather than updated, so old chart and
        // summary panels are removed first.
        jldpLayeredPane.removeAll();

        // The selected tab decides which of the three maps feeds both the pie and the summary
        // grid.
        switch (ChartTable.convert(jtbpPanes.getSelectedIndex())) {
            // Użytkownicy
            case EXTENSIONS:
                // The chart goes on layer 0 and the summary grid on layer 1, so the grid is drawn
                // over the lower left corner of the chart. The title joins a shared localized
                // first part with a part naming the chosen group.
                jldpLayeredPane.add(createChart(I18UIManager.getString("INCOMING", "Czas oczekiwania na odebranie po\u0142\u0105czenia") + "\r\n" +
                                                I18UIManager.getString("INCOMINGEXTS", "przez okre\u015blonych u\u017cytkownik\u00f3w"), createDataset(data.getSubscribers())), new Integer(0));
                jldpLayeredPane.add(createChartTable(data.getSubscribers()), new Integer(1));
                break;

            // Linie miejskie
            case COLINES:
                jldpLayeredPane.add(createChart(I18UIManager.getString("INCOMING", "Czas oczekiwania na odebranie po\u0142\u0105czenia") + "\r\n" +
                                                I18UIManager.getString("INCOMINGCOLS", "przez okre\u015blone linie miejskie"), createDataset(data.getCoLines())), new Integer(0));
                jldpLayeredPane.add(createChartTable(data.getCoLines()), new Integer(1));
                break;

            // Grupy rozliczeniowe
            case BILLINGGROUPS:
                jldpLayeredPane.add(createChart(I18UIManager.getString("INCOMING", "Czas oczekiwania na odebranie po\u0142\u0105czenia") + "\r\n" +
                                                I18UIManager.getString("INCOMINGBGS", "przez okre\u015blone grupy rozliczeniowe"), createDataset(data.getBillingGroups())), new Integer(0));
                jldpLayeredPane.add(createChartTable(data.getBillingGroups()), new Integer(1));
                break;
        }

        // Lays out the new children; the layered pane places them only by the bounds set in
        // createChart and createChartTable.
        jldpLayeredPane.validate();
    }
    
    // Tworzenie wykresu
    private JPanel createChart(String number, PieDataset dataset) {
        // Slice colours in the same order as the keys list below: first for 0-20, second for
        // 20-40, third for 40+, last for unanswered.
        Color[] chartColors = {
            Color.green,
            Color.yellow,
            new Color(223, 116, 1),
            new Color(254, 46, 46)
        };
        
        // Ustawienia i stworzenie wykresu
        JFreeChart chart = ChartFactory.createPieChart(number, dataset, true, true, false);
        // Legend and tooltips are on and URLs off, per the three flags of createPieChart.
        chart.getLegend().setHorizontalAlignment(HorizontalAlignment.RIGHT);
        
        // Plot
        PiePlot plot = (PiePlot)chart.getPlot();
        plot.setBackgroundPaint(SystemColor.window);
        plot.setOutlineVisible(false);
        plot.setNoDataMessage(I18UIManager.getString("NODATA", "Brak danych do wy\u015bwietlenia"));
        plot.setSectionOutlinesVisible(false);
        // Slice labels show the section key and its percentage of the total, using the locale's
        // percent format.
        plot.setLabelGenerator(new StandardPieSectionLabelGenerator("{0}: {2}", NumberFormat.getNumberInstance(), NumberFormat.getPercentInstance()));
        
        // Ustawienie kolorów
        java.util.List<String> keys = java.util.Arrays.asList("0-20" + I18UIManager.getString("SECOND", "s"), "20-40" + I18UIManager.getString("SECOND", "s"), "40+" + I18UIManager.getString("SECOND", "s"), I18UIManager.getString("UNANSWERED", "nieodebrane"));
        // Colours are matched by label, not by position, because createDataset drops empty
        // categories. If only 40+ and unanswered exist, key 0 is the 40+ label, found at index 2
        // in keys, so it gets the third colour, and key 1 gets the fourth. The labels here must be
        // built exactly as in createDataset.
        for (int i = 0; i < dataset.getKeys().size(); i++) {
            plot.setSectionPaint(dataset.getKey(i), chartColors[keys.indexOf(dataset.getKey(i))]);
        }

        // Panel
        ChartPanel chartPanel = new ChartPanel(chart) {
            // Wylaczenie menu i ustawien
            @Override
            protected JPopupMenu createPopupMenu(boolean properties, boolean save, boolean print, boolean zoom) {
                // Both overloads pass false for every entry except save, leaving only the save
                // option in the chart's right-click menu.
                return super.createPopupMenu(false, save, false, false);
            }

            @Override
            protected JPopupMenu createPopupMenu(boolean properties, boolean copy, boolean save, boolean print, boolean zoom) {
                return super.createPopupMenu(false, false, save, false, false);
            }

            // Zapisywanie do PNG
            @Override
            public void doSaveAs() throws IOException {
                JFileChooser choosePNG = new JFileChooser();
                // With null the chooser opens in the user's default directory.
                choosePNG.setCurrentDirectory(null);

                // The filter description comes from the chart panel's own resource bundle.
                ExtensionFileFilter filter = new ExtensionFileFilter(localizationResources.getString("PNG_Image_Files"), ".png");
                choosePNG.addChoosableFileFilter(filter);

                int option = choosePNG.showSaveDialog(this);

                if (option != JFileChooser.APPROVE_OPTION)
                {
                    return;
                }
                else // Wybrano plik PNG
                {
                    String filePath = choosePNG.getSelectedFile().getPath();

                    // Adds the extension only when the chart panel is set to enforce extensions
                    // and the name lacks it, so a typed name such as report becomes report.png.
                    if (isEnforceFileExtensions() && !filePath.endsWith(".png"))
                    {
                            filePath = filePath + ".png";
                    }

                    saveChartAsPNG(filePath); // Zapisywanie do PNG
                }
            }
        };
        
        // Ustawienie pozycji panelu
        chartPanel.setBounds(0, 0, getWidth() - jpnlConfig.getWidth() - 6, getHeight() - 1);
        
        return chartPanel;
    }
    
    // Panel do tabeli z wartościami
    private JPanel createChartTable(Map<String, Values> map) {
        // Empty accumulator; each selected entry is folded in and the result of add is assigned
        // back.
        Values values = new Values(null, null);

        // Sumowanie wartości zaznaczonych pozycji
        for (Values v: map.values()) {
            if (v.getSelected()) {
                values = values.add(v);
            }
        }

        // Format liczb
        NumberFormat nf = NumberFormat.getPercentInstance();

        // Tabela
        String tableValues[][] = {
            {
                I18UIManager.getString("TYPE", "Typ"),
                I18UIManager.getString("VALUE", "Ilo\u015b\u0107"),
                "%"
            },
            {
                "0-20" + I18UIManager.getString("SECOND", "s"),
                String.valueOf(values.getInr_20()),
                (values.getIn() != 0) ? nf.format((double)values.getInr_20()/values.getIn()) : "0%"
            },
            {
                "20-40" + I18UIManager.getString("SECOND", "s"),
                String.valueOf(values.getInr_20_40()),
                (values.getIn() != 0) ? nf.format((double)values.getInr_20_40()/values.getIn()) : "0%"
            },
            {
                "40+" + I18UIManager.getString("SECOND", "s"),
                String.valueOf(values.getInr_40()),
                (values.getIn() != 0) ? nf.format((double)values.getInr_40()/values.getIn()) : "0%"
            },
            {
                I18UIManager.getString("UNANSWERED", "nieodebrane"),
                String.valueOf(values.getInu()),
                (values.getIn() != 0) ? nf.format((double)values.getInu()/values.getIn()) : "0%"
            }
        };

        // Panel
        JPanel panel = new JPanel(new GridLayout(5, 3));
        panel.setBorder(new LineBorder(Color.black));

        // Dodanie do panelu
        for (int row = 0 ; row < tableValues.length ; row++)
        {
            for (int column = 0 ; column < tableValues[0].length ; column++)
            {
                JLabel label = new JLabel(tableValues[row][column]);
                label.setHorizontalAlignment(SwingConstants.CENTER);

                if (row == 0)
                {
                    // Only the header row is bold.
                    label.setFont(label.getFont().deriveFont(Font.BOLD));
                }

                panel.add(label);
            }
        }

        // Fixed 225 by 100 box placed 2 pixels above the bottom edge on the layered pane, so it
        // sits inside the chart's lower left corner.
        panel.setBounds(1, getHeight() - 102, 225, 100);

        return panel;
    }

    // Dane do wykresu
    private PieDataset createDataset(Map<String, Values> map) {
        // Same summing as createChartTable, over selected entries only.
        Values values = new Values(null, null);
        
        // Sumowanie wartości zaznaczonych pozycji
        for (Values v: map.values()) {
            if (v.getSelected()) {
                values = values.add(v);
            }
        }
        
        // Utworzenie danych dla wykresu
        DefaultPieDataset dataset = new DefaultPieDataset();
        
        // Categories with a zero count are left out, so the pie has no empty slices. When all four
        // are zero the dataset is empty and the plot shows its no-data message.
        if (values.getInr_20() != 0) {
            dataset.setValue("0-20" + I18UIManager.getString("SECOND", "s"), values.getInr_20());
        }
        
        if (values.getInr_20_40() != 0) {
            dataset.setValue("20-40" + I18UIManager.getString("SECOND", "s"), values.getInr_20_40());
        }
        
        if (values.getInr_40() != 0) {
            dataset.setValue("40+" + I18UIManager.getString("SECOND", "s"), values.getInr_40());
        }

        if (values.getInu() != 0) {
            dataset.setValue(I18UIManager.getString("UNANSWERED", "nieodebrane"), values.getInu());
        }
        
        return dataset;
    }

    // Zapis wykresu do PNG
    private void saveChartAsPNG(String filePath) {
        // Tablica obrazu
        BufferedImage bi = new BufferedImage(getWidth() - jpnlConfig.getWidth() - 6, getHeight() - 1, BufferedImage.TYPE_3BYTE_BGR);

        // Wygenerowanie i zapisanie do pliku
        jpnlChart.paint(bi.createGraphics());
        try {
            ImageIO.write(bi, "png", new File(filePath));
        } catch (IOException e) {
            // A write failure is logged and not passed on, so the save dialog closes silently.
            PLogger.get().severe(e.toString());
        }
    }

    public void localeChanged() {        
    }

    public void hideLevelImposedComponents() {        
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Builds the UI: the config side (Generate button and a tab per table) goes WEST and the
        // layered chart area goes CENTER.
        jpmnPopup = new javax.swing.JPopupMenu();
        jmniAll = new javax.swing.JMenuItem();
        jmniNone = new javax.swing.JMenuItem();
        jmniToggle = new javax.swing.JMenuItem();
        jpnlConfig = new javax.swing.JPanel();
        jpnlButton = new javax.swing.JPanel();
        jbtnGenerate = new javax.swing.JButton();
        jtbpPanes = new javax.swing.JTabbedPane();
        jpnlExtensions = new javax.swing.JPanel();
        jscpExtensions = new javax.swing.JScrollPane();
        jtblExtensions = new org.jdesktop.swingx.JXTable();
        jpnlCoLines = new javax.swing.JPanel();
        jscpCoLines = new javax.swing.JScrollPane();
        jtblCoLines = new org.jdesktop.swingx.JXTable();
        jpnlBillingGroups = new javax.swing.JPanel();
        jscpBillingGroups = new javax.swing.JScrollPane();
        jtblBillingGroups = new org.jdesktop.swingx.JXTable();
        jpnlChart = new javax.swing.JPanel();
        jldpLayeredPane = new javax.swing.JLayeredPane();

        jmniAll.setText("Wszystko");
        jmniAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmniAllActionPerformed(evt);
            }
        });
        // One popup menu is shared by all three tables; its actions pick the table from the
        // selected tab, not from the component that opened the menu.
        jpmnPopup.add(jmniAll);

        jmniNone.setText("Nic");
        jmniNone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmniNoneActionPerformed(evt);
            }
        });
        jpmnPopup.add(jmniNone);

        jmniToggle.setText("Odwr\u00f3\u0107");
        jmniToggle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmniToggleActionPerformed(evt);
            }
        });
        jpmnPopup.add(jmniToggle);

        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        // The 5 pixel gaps of this layout sit between the config panel and the chart area.
        setLayout(new java.awt.BorderLayout(5, 5));

        jpnlConfig.setMinimumSize(new java.awt.Dimension(200, 200));
        // Preferred width 300 for the config side; its actual width is subtracted when sizing the
        // chart.
        jpnlConfig.setPreferredSize(new java.awt.Dimension(300, 200));
        jpnlConfig.setLayout(new java.awt.BorderLayout(5, 5));

        jpnlButton.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jbtnGenerate.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/refresh.png"))); // NOI18N
        jbtnGenerate.setText("Generuj");
        jbtnGenerate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnGenerateActionPerformed(evt);
            }
        });
        jpnlButton.add(jbtnGenerate);

        jpnlConfig.add(jpnlButton, java.awt.BorderLayout.NORTH);

        jtbpPanes.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jtbpPanesStateChanged(evt);
            }
        });

        jpnlExtensions.setLayout(new java.awt.BorderLayout());

        jtblExtensions.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Nr", "Opis", "Wybierz"
            }
        ) {
            // Column 2 is Boolean so it renders as a checkbox, and it is the only editable column,
            // so the listeners fire only for selection changes or programmatic setValueAt calls.
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.Boolean.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jtblExtensions.setComponentPopupMenu(jpmnPopup);
        // Reordering is off because the listeners and popup actions address the key and checkbox
        // by fixed view columns 0 and 2.
        jtblExtensions.getTableHeader().setReorderingAllowed(false);
        jscpExtensions.setViewportView(jtblExtensions);
        jtblExtensions.getColumnModel().getColumn(0).setPreferredWidth(40);
        jtblExtensions.getColumnModel().getColumn(2).setPreferredWidth(30);

        jpnlExtensions.add(jscpExtensions, java.awt.BorderLayout.CENTER);

        // Tab order here must match the ChartTable constant order used by convert.
        jtbpPanes.addTab("U\u017cytkownicy", jpnlExtensions);

        jpnlCoLines.setLayout(new java.awt.BorderLayout());

        jtblCoLines.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Lokalizacja", "Opis", "Wybierz"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.Boolean.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jtblCoLines.setComponentPopupMenu(jpmnPopup);
        jtblCoLines.getTableHeader().setReorderingAllowed(false);
        jscpCoLines.setViewportView(jtblCoLines);
        jtblCoLines.getColumnModel().getColumn(0).setPreferredWidth(40);
        jtblCoLines.getColumnModel().getColumn(2).setPreferredWidth(30);

        jpnlCoLines.add(jscpCoLines, java.awt.BorderLayout.CENTER);

        jtbpPanes.addTab("Linie miejskie", jpnlCoLines);

        jpnlBillingGroups.setLayout(new java.awt.BorderLayout());

        jtblBillingGroups.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Nazwa", "Liczba u\u017cytk.", "Wybierz"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.Boolean.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jtblBillingGroups.setComponentPopupMenu(jpmnPopup);
        jtblBillingGroups.getTableHeader().setReorderingAllowed(false);
        jscpBillingGroups.setViewportView(jtblBillingGroups);
        jtblBillingGroups.getColumnModel().getColumn(0).setPreferredWidth(40);
        jtblBillingGroups.getColumnModel().getColumn(2).setPreferredWidth(30);

        jpnlBillingGroups.add(jscpBillingGroups, java.awt.BorderLayout.CENTER);

        jtbpPanes.addTab("Grupy rozliczeniowe", jpnlBillingGroups);

        jpnlConfig.add(jtbpPanes, java.awt.BorderLayout.CENTER);

        add(jpnlConfig, java.awt.BorderLayout.WEST);

        jpnlChart.setLayout(new java.awt.BorderLayout(5, 5));
        jpnlChart.add(jldpLayeredPane, java.awt.BorderLayout.CENTER);

        add(jpnlChart, java.awt.BorderLayout.CENTER);
    }

    private void jbtnGenerateActionPerformed(java.awt.event.ActionEvent evt) {
        // Redraws from the current selection flags in csd without asking the controller for new
        // data.
        updateChart(csd);
    }

    private void jmniAllActionPerformed(java.awt.event.ActionEvent evt) {
        // Targets the table of the visible tab. Each setValueAt fires a model event while
        // updatingView is false, so every row's new flag reaches csd; the chart changes only on
        // the next redraw.
        JTable table = ChartTable.convert(jtbpPanes.getSelectedIndex()).getTable();

        for (int i = 0; i < table.getRowCount(); i++) {
            table.setValueAt(true, i, 2);
        }
    }

    private void jmniNoneActionPerformed(java.awt.event.ActionEvent evt) {
        JTable table = ChartTable.convert(jtbpPanes.getSelectedIndex()).getTable();

        for (int i = 0; i < table.getRowCount(); i++) {
            table.setValueAt(false, i, 2);
        }
    }

    private void jmniToggleActionPerformed(java.awt.event.ActionEvent evt) {
        JTable table = ChartTable.convert(jtbpPanes.getSelectedIndex()).getTable();

        for (int i = 0; i < table.getRowCount(); i++) {
            // Reads the current flag of each row and writes its inverse, one event per row.
            Boolean value = (Boolean)table.getValueAt(i, 2);
            table.setValueAt(!value, i, 2);
        }
    }

    /**
     * Redraws so the chart and summary bounds follow the new panel size; skipped until data has
     * arrived, since resize events can come earlier.
     */
    private void formComponentResized(java.awt.event.ComponentEvent evt) {
        if (csd != null) {
            updateChart(csd);
        }
    }

    /**
     * Switching tabs redraws the chart for the newly selected group, again only once data exists.
     */
    private void jtbpPanesStateChanged(javax.swing.event.ChangeEvent evt) {
        if (csd != null) {
            updateChart(csd);
        }
    }

    /**
     * Components created in initComponents; the three JXTable fields are also bound to the
     * ChartTable constants in the constructor.
     */
    private javax.swing.JButton jbtnGenerate;
    private javax.swing.JLayeredPane jldpLayeredPane;
    private javax.swing.JMenuItem jmniAll;
    private javax.swing.JMenuItem jmniNone;
    private javax.swing.JMenuItem jmniToggle;
    private javax.swing.JPopupMenu jpmnPopup;
    private javax.swing.JPanel jpnlBillingGroups;
    private javax.swing.JPanel jpnlButton;
    private javax.swing.JPanel jpnlChart;
    private javax.swing.JPanel jpnlCoLines;
    private javax.swing.JPanel jpnlConfig;
    private javax.swing.JPanel jpnlExtensions;
    private javax.swing.JScrollPane jscpBillingGroups;
    private javax.swing.JScrollPane jscpCoLines;
    private javax.swing.JScrollPane jscpExtensions;
    private org.jdesktop.swingx.JXTable jtblBillingGroups;
    private org.jdesktop.swingx.JXTable jtblCoLines;
    private org.jdesktop.swingx.JXTable jtblExtensions;
    private javax.swing.JTabbedPane jtbpPanes;

}
