/*
 * Shows a periodically refreshed table of line status rows (location, type, synchronization,
 * priority, slip) and keeps it current through a controller that gets this panel as its view. A
 * 1700 ms Swing timer calls updateView(), which asks the controller for data; the controller
 * answers through updateView(String), which parses the text, swaps the rows into the table model
 * and restores the selection. The busy, ready and no-connection callbacks show or hide a message
 * overlay and stop or start the timer, so a new request is not timed while one is pending. Column
 * headers live in a shared enum whose constants also serve as model column indices, and
 * updateLocale rewrites them from the i18n bundle.
 */
package pl.solletec.Libra.LibraPC.panels.monitor.isdn;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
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
 * Table panel used as a tab; the tab-selection check relies on the main window's tab pane finding
 * this instance.
 */
public class MonitorISDNViewPanel extends JPanel implements IPTab, MonitorISDNController.MonitorISDNView {
    private MonitorISDNController controller;
    /**
     * Stopped by busyView, disposeView and checkTabActivity; started again by readyView, and
     * updateView restarts it.
     */
    private Timer refreshTimer;
    /**
     * Overlay wrapped around the table's scroll pane that displays status text; it is created only
     * late in the constructor.
     */
    private Stacker stacker;
	
	/* User level controller */
	private UserLevelController ulc;
    private JScrollPane jScrollPane1;
    private JPanel jpnlMain;
    private JXTable jtblMonitorISDN;

    public void disposeView() {
        if (refreshTimer != null) {
            refreshTimer.stop();
        }
    }

    /**
     * restart() resets the countdown, so a manual call pushes the next timer tick a full 1700 ms
     * away before the controller is asked for data.
     */
    public void updateView() {
		refreshTimer.restart();
		if(controller != null){
			controller.getDataRequest();
		}
    }

	@Override
	public void updateView(String data) {
		// A null result leaves the current rows and selection untouched.
		ArrayList<MonitorISDNController.MonitorData> preparedData = controller.prepareData(data);
		if (preparedData != null) {
			int startRowIndex = 0;
			int endRowIndex = 0;
			// Both values are -1 when nothing is selected; a split selection such as rows 2 and 5
			// is restored as the single span 2..5.
			startRowIndex = jtblMonitorISDN.getSelectedRow();
			endRowIndex = jtblMonitorISDN.getSelectionModel().getMaxSelectionIndex();
			((MonitorISDNTableModel) jtblMonitorISDN.getModel()).setData(preparedData);
			jtblMonitorISDN.getSelectionModel().setSelectionInterval(startRowIndex, endRowIndex);
		}
	}


    /**
     * The message text is set at once, but showing the overlay and stopping the timer are queued
     * on the event thread.
     */
    public void busyView() {
        stacker.setMessage(I18UIManager.getString("stacker.text",
				"Od\u015bwie\u017canie danych"));
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                stacker.showMessageLayer();
                refreshTimer.stop();
            }
        });
    }

    public void readyView() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                stacker.hideMessageLayer();
                refreshTimer.start();
            }
        });
    }

    /**
     * Unlike busyView, the timer is left running, so requests keep being sent while the
     * no-connection overlay is visible.
     */
    public void noConnectionView() {
        stacker.setMessage(I18UIManager.getString("stacker.text.noconnection",
				"brak po\u0142\u0105czenia"));
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                stacker.showMessageLayer();
            }
        });
    }

    public void localeChanged() {
        updateLocale();
    }

    /**
     * The enum constants are shared by every instance, so the header texts are stored there first
     * and then copied onto the table columns.
     */
    private void updateLocale() {
        stacker.setMessage(I18UIManager.getString("stacker.text",
				"Od\u015bwie\u017canie danych"));

        ColumnHeader.LP.setColumnHeader(I18UIManager.getString(
				"ColumnHeader.LP", "Lp."));
        ColumnHeader.LOCATION.setColumnHeader(I18UIManager.getString(
				"ColumnHeader.LOCATION", "Lokalizacja"));
        ColumnHeader.TYPE.setColumnHeader(I18UIManager.getString(
				"ColumnHeader.TYPE", "Typ linii"));
        ColumnHeader.SYNCHRONIZATION.setColumnHeader(I18UIManager.getString(
				"ColumnHeader.SYNCHRONIZATION", "Synchronizacja"));
        ColumnHeader.PRIORITY.setColumnHeader(I18UIManager.getString(
				"ColumnHeader.PRIORITY", "Priorytet synchronizacji"));
        ColumnHeader.SLIP.setColumnHeader(I18UIManager.getString(
				"ColumnHeader.SLIP", "Po\u015blizg"));

        // Headers are addressed by ordinal as model indices, looked up among all columns
        // including those moved or hidden through the column control.
        getModelColumn(
				MonitorISDNViewPanel.ColumnHeader.LP.ordinal()).setHeaderValue(
				ColumnHeader.LP.getColumnHeader());
        getModelColumn(
				MonitorISDNViewPanel.ColumnHeader.LOCATION.ordinal())
				.setHeaderValue(ColumnHeader.LOCATION.getColumnHeader());
        getModelColumn(
				MonitorISDNViewPanel.ColumnHeader.TYPE.ordinal()).setHeaderValue(
				ColumnHeader.TYPE.getColumnHeader());
        getModelColumn(
				MonitorISDNViewPanel.ColumnHeader.SYNCHRONIZATION.ordinal())
				.setHeaderValue(ColumnHeader.SYNCHRONIZATION.getColumnHeader());
        getModelColumn(
				MonitorISDNViewPanel.ColumnHeader.PRIORITY.ordinal())
				.setHeaderValue(ColumnHeader.PRIORITY.getColumnHeader());
        getModelColumn(
				MonitorISDNViewPanel.ColumnHeader.SLIP.ordinal()).setHeaderValue(
				ColumnHeader.SLIP.getColumnHeader());

        // Reapplies the default locale to the table so its locale-dependent rendering follows a
        // language change.
        jtblMonitorISDN.setLocale(Locale.getDefault());
    }

    /**
     * Trims and parses the text form; for example " 3 " gives true while "" or "x" gives false.
     */
    private static boolean isInteger(Object o) {
        try {
            Integer.valueOf(o.toString().trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * getColumns(true) also includes columns hidden through the column control, so hidden headers
     * are renamed too; returns null when no column has that model index.
     */
    private TableColumn getModelColumn(int modelIndex) {
        for (TableColumn column : jtblMonitorISDN.getColumns(true)) {
            if (column.getModelIndex() == modelIndex) {
                return column;
            }
        }
        return null;
    }

	/**
	 * True only when this panel's tab is the selected one and both indices are valid; otherwise
	 * the timer is stopped as a side effect and stays stopped until readyView or updateView runs
	 * it again.
	 */
	private boolean checkTabActivity() {
		if (LibraPC.mainPanel.ptbpMain.getTabIndex(this) == LibraPC.mainPanel.ptbpMain
				.getSelectecTabIndex()
				&& LibraPC.mainPanel.ptbpMain.getTabIndex(this) != -1
				&& LibraPC.mainPanel.ptbpMain.getSelectecTabIndex() != -1) {
			return true;
		} else {
			refreshTimer.stop();
			return false;
		}
	}

	/* User level controller */
	public void hideLevelImposedComponents() {
		ulc.hideLevelImposedComponents();
	}

    /**
     * The declaration order is the model column order: getValueAt, the comparators and the width
     * settings all rely on LP being 0 through SLIP being 5.
     */
    private enum ColumnHeader {
        LP("Lp."), LOCATION("Lokalizacja"), TYPE("Typ karty"), SYNCHRONIZATION(
				"Synchronizacja"), PRIORITY("Priorytet synchronizacji"), SLIP(
				"Po\u015blizg");

        private String columnName;

        ColumnHeader(String columnName) {
            this.columnName = columnName;
        }

        private String getColumnHeader() {
            return columnName;
        }

        private void setColumnHeader(String name) {
            columnName = name;
        }

        /**
         * An index outside 0..5 throws ArrayIndexOutOfBoundsException.
         */
        private static ColumnHeader convert(int columnIndex) {
            return values()[columnIndex];
        }
    }

    /**
     * Holds the parsed rows; setData keeps the given list itself rather than a copy.
     */
    private static class MonitorISDNTableModel extends AbstractTableModel {

        private ArrayList<MonitorISDNController.MonitorData> data = new ArrayList<MonitorISDNController.MonitorData>();

        public MonitorISDNTableModel() {
            super();
        }

        public int getRowCount() {
            return data.size();
        }

        public int getColumnCount() {
            return ColumnHeader.values().length;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            switch (ColumnHeader.convert(columnIndex)) {
            case LP:
                // Numbers come from the model row index, so they keep their original order when
                // another column is sorted.
                return String.valueOf(rowIndex + 1);
            case LOCATION:
                return data.get(rowIndex).location;
            case TYPE:
                return data.get(rowIndex).type;
            case SYNCHRONIZATION:
                return data.get(rowIndex).synchronization;
            case PRIORITY:
                return data.get(rowIndex).priority;
            case SLIP:
                return data.get(rowIndex).slip;
            }
            return null;
        }

        @SuppressWarnings("unchecked")
		@Override
        public String getColumnName(int columnIndex) {
            return ColumnHeader.convert(columnIndex).getColumnHeader();
        }

        @SuppressWarnings("unchecked")
		@Override
        public Class getColumnClass(int columnIndex) {

            if (data.size() > 0) {
                switch (ColumnHeader.convert(columnIndex)) {
                case LP:
                    return String.class;
                case LOCATION:
                    return String.class;
                case TYPE:
                    return String.class;
                case SYNCHRONIZATION:
                    return String.class;
                case PRIORITY:
                    return String.class;
                case SLIP:
                    return String.class;
                }
            }
            return String.class;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            ColumnHeader c = ColumnHeader.convert(col);
            return c != ColumnHeader.LP ? true : false;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            // LP has no case, so writing to it changes nothing but still fires a cell update.
            switch (ColumnHeader.convert(col)) {
            case LOCATION:
                data.get(row).location = (String) value;
                break;
            case TYPE:
                data.get(row).type = (String) value;
                break;
            case SYNCHRONIZATION:
                data.get(row).synchronization = (String) value;
                break;
            case PRIORITY:
                data.get(row).priority = (String) value;
                break;
            case SLIP:
                data.get(row).slip = (String) value;
                break;
            }
            fireTableCellUpdated(row, col);
        }

        public void setData(ArrayList<MonitorISDNController.MonitorData> data) {
            this.data = data;
            fireTableDataChanged();
        }

        public void removeData() {
            data.clear();
            fireTableDataChanged();
        }
    }

    /**
     * The order matters: components must exist before the font, timer and column settings; the
     * stacker wraps the finished scroll pane; then data is requested at once and the headers are
     * localized.
     */
    public MonitorISDNViewPanel() {
        initComponents();
		
		/* User level control */
        ulc = new UserLevelController() {
			@Override
			protected void level1_User1() {
				
			}

			@Override
			protected void level2_User2() {
				// Without edit rights to that restricted panel, the level-1 restrictions apply,
				// and these are currently empty.
				if(!isPanelEditable(RestrictedPanel.CoLineBunchesLimits))
					level1_User1();
			}
		};

        // pogrubianie nazw kolumn
        Font f = jtblMonitorISDN.getTableHeader().getFont();
        jtblMonitorISDN.getTableHeader().setFont(
				new Font(f.getName(), Font.BOLD, f.getSize()));

        // ustawienia początkowe
        controller = new MonitorISDNController(this);

        // timer
        refreshTimer = new Timer(1700, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
				if (checkTabActivity())
					updateView();
			}
		});
		refreshTimer.start();

        initMonitorISDNSetTable();

        stacker = new Stacker(jScrollPane1) {
            @Override
            protected void onHideAction() {
            }
        };
        add(stacker, BorderLayout.CENTER);
        stacker.hideMessageLayer();

        updateView();
        updateLocale();
    }

    private void initMonitorISDNSetTable() {
        // ustawienia kolumn
        jtblMonitorISDN.getColumn(0).setMinWidth(40);
        jtblMonitorISDN.getColumn(0).setPreferredWidth(50);
        jtblMonitorISDN.getColumn(0).setMaxWidth(60);

        jtblMonitorISDN.getColumn(1).setMinWidth(80);
        jtblMonitorISDN.getColumn(1).setPreferredWidth(80);

        jtblMonitorISDN.getColumn(2).setMinWidth(80);
        jtblMonitorISDN.getColumn(2).setPreferredWidth(80);

        jtblMonitorISDN.getColumn(3).setMinWidth(90);
        jtblMonitorISDN.getColumn(3).setPreferredWidth(120);

        jtblMonitorISDN.getColumn(4).setMinWidth(120);
        jtblMonitorISDN.getColumn(4).setPreferredWidth(170);

        jtblMonitorISDN.getColumn(5).setMinWidth(60);
        jtblMonitorISDN.getColumn(5).setPreferredWidth(60);

        // sortowanie 
        TableRowSorter sorter = new TableRowSorter();
        sorter.setModel(jtblMonitorISDN.getModel());
        // Compares numerically, so "10" sorts after "9"; if either value does not parse, the pair
        // counts as equal.
        sorter.setComparator(ColumnHeader.LP.ordinal(), new Comparator() {

            public int compare(Object arg0, Object arg1) {
                try {
                    String s1 = arg0.toString();
                    String s2 = arg1.toString();
                    int i1 = Integer.valueOf(s1.trim());
                    int i2 = Integer.valueOf(s2.trim());
                    return i1 - i2;
                } catch (Exception ex) {
                    return 0;
                }
            }
        });

        // Each dotted part is weighted 100000, 1000, 10, then 0; "1.2.3" gives 102030 and "1.10"
        // gives 110000, so "1.2" (102000) sorts before "1.10", unlike a string comparison. Any
        // non-numeric part falls back to plain string order.
        sorter.setComparator(ColumnHeader.LOCATION.ordinal(), new Comparator() {

            public int compare(Object arg0, Object arg1) {
                String s1 = arg0.toString();
                String s2 = arg1.toString();
                StringTokenizer st1;
                StringTokenizer st2;
                int v1;
                int v2;
                try {
                    st1 = new StringTokenizer(s1, ".");
                    st2 = new StringTokenizer(s2, ".");
                    v1 = 0;
                    v2 = 0;
                    // Parts from the fourth onward get weight 0, and a part of 100 or more spills
                    // into the weight of the part before it.
                    int div = 100000;
                    while (st1.hasMoreTokens()) {
                        v1 += Integer.parseInt(st1.nextToken()) * div;
                        div /= 100;
                    }
                    div = 100000;
                    while (st2.hasMoreTokens()) {
                        v2 += Integer.parseInt(st2.nextToken()) * div;
                        div /= 100;
                    }
                } catch (Exception e) {
                    return s1.compareTo(s2);
                }
                return v1 - v2; 
            }
        });

        // A blank priority (no priority) does not parse and sorts before the numeric values.
        sorter.setComparator(ColumnHeader.PRIORITY.ordinal(), new Comparator() {

            public int compare(Object arg0, Object arg1) {
                try {
                    String s1 = arg0.toString();
                    String s2 = arg1.toString();
                    int i1 = Integer.valueOf(s1.trim());
                    int i2 = Integer.valueOf(s2.trim());
                    return i1 - i2;
                } catch (Exception ex) {
                    // false sorts before true, so "" against "2" gives -1; two non-numeric values
                    // are ordered as strings.
                    int r = Boolean.compare(isInteger(arg0), isInteger(arg1));
                    return r != 0 ? r : arg0.toString().compareTo(arg1.toString());
                }
            }
        });

        // Same numeric rule as LP: values that do not parse compare as equal.
        sorter.setComparator(ColumnHeader.SLIP.ordinal(), new Comparator() {

            public int compare(Object arg0, Object arg1) {
                try {
                    String s1 = arg0.toString();
                    String s2 = arg1.toString();
                    int i1 = Integer.valueOf(s1.trim());
                    int i2 = Integer.valueOf(s2.trim());
                    return i1 - i2;
                } catch (Exception ex) {
                    return 0;
                }
            }
        });

        // Any re-sort removes an active cell editor, so an editor is not left on a row that has
        // moved.
        sorter.addRowSorterListener(new RowSorterListener() {

            @Override
            public void sorterChanged(RowSorterEvent e) {
                MonitorISDNViewPanel.this.jtblMonitorISDN.removeEditor();
            }
        });

        jtblMonitorISDN.setRowSorter(sorter);
    }

    /**
     * The panel uses BorderLayout: an empty panel sits at SOUTH and the table's scroll pane at
     * CENTER, a place the constructor later gives to the stacker.
     */
    private void initComponents() {

        jpnlMain = new JPanel();
        jScrollPane1 = new JScrollPane();
        jtblMonitorISDN = new JXTable();

        setMaximumSize(new Dimension(500, 110));
        setMinimumSize(new Dimension(500, 110));
        setPreferredSize(new Dimension(600, 110));
        setLayout(new BorderLayout());

        GroupLayout jpnlMainLayout = new GroupLayout(jpnlMain);
        jpnlMain.setLayout(jpnlMainLayout);
        jpnlMainLayout.setHorizontalGroup(
			jpnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 542, Short.MAX_VALUE)
		);
        jpnlMainLayout.setVerticalGroup(
			jpnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 0, Short.MAX_VALUE)
		);

        add(jpnlMain, BorderLayout.SOUTH);

        jScrollPane1.setPreferredSize(new Dimension(2, 400));

        // The model must be set before initMonitorISDNSetTable, because the column objects it
        // sizes and sorts are built from this model.
        jtblMonitorISDN.setModel(new MonitorISDNViewPanel.MonitorISDNTableModel());
        // The column control lets the user hide columns, which is why getModelColumn searches
        // hidden ones as well.
        jtblMonitorISDN.setColumnControlVisible(true);
        jtblMonitorISDN.setEditable(false);
        // Alternating row stripes make the rows easier to tell apart.
        jtblMonitorISDN.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping()});
        jtblMonitorISDN.setPreferredScrollableViewportSize(new Dimension(0, 220));
        jtblMonitorISDN.setRowHeight(25);
        jScrollPane1.setViewportView(jtblMonitorISDN);

        add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getAccessibleContext().setAccessibleParent(jScrollPane1);
    }
}
