/*
 * Displays a sortable, periodically refreshed table of monitor rows (a row number, two numbers
 * with their locations, a status, a type and a direction), filtered by two checkboxes. A
 * two-second Swing timer calls updateView(), which sends the checkbox states to
 * MonitorSubscribersController; the controller was given this panel as its view, and
 * updateView(String, boolean, boolean) turns a raw string into rows through
 * controller.prepareData. busyView, readyView and noConnectionView show or hide a Stacker message
 * layer over the table and stop or start the timer. Column headers live in the ColumnHeader enum,
 * whose ordinals are the model column indices.
 */
package pl.solletec.Libra.LibraPC.panels.monitor.subscribers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.view.Stacker;

public final class MonitorSubscribersViewPanel extends javax.swing.JPanel implements IPTab, MonitorSubscribersController.MonitorSubscribersView {
	private final MonitorSubscribersController controller;
	/**
	 * Ticks every 2000 ms while this panel is the selected tab; it is stopped by checkTabActivity,
	 * busyView and disposeView, and started or restarted by readyView and updateView.
	 */
	private final javax.swing.Timer refreshTimer;
	/**
	 * Wraps jScrollPane1 and is shown in the panel's CENTER in place of the scroll pane, so the
	 * message layer can cover the table.
	 */
	private final Stacker stacker;
	/** kontroler odpowiedzialny za kontrolę dostępu do komponentów wyświetlanych na panelu (w zależności od poziomu użytkownika) */
	private final UserLevelController ulc;

	public void disposeView() {
		if (refreshTimer != null) {
			refreshTimer.stop();
		}
	}

	public void updateView() {
		// Restarting resets the countdown, so a manual refresh pushes the next automatic one a
		// full two seconds away.
		refreshTimer.restart();
		if (controller != null) {
			// The checkbox states are read here on each request, so toggling a checkbox takes
			// effect on the next tick or call.
			controller.getDataRequest(jcbcharged.isSelected(), jcbdischarged.isSelected());
		}
	}

	public void updateView(final String data, final boolean charged, final boolean discharged) {
		// A null result means no usable data, and the table then keeps its previous rows.
		ArrayList<MonitorSubscribersController.MonitorData> preparedData = controller.prepareData(data, charged, discharged);
		if (preparedData != null) {
			int startRowIndex = 0, endRowIndex = 0;
			// Selection is read before setData because fireTableDataChanged clears it; the same
			// view positions are re-selected afterwards, which may now hold different rows.
			startRowIndex = jtblMonitorSubscribers.getSelectedRow();
			endRowIndex = jtblMonitorSubscribers.getSelectionModel().getMaxSelectionIndex();
			((MonitorSubscribersTableModel) jtblMonitorSubscribers.getModel()).setData(preparedData);
			jtblMonitorSubscribers.getSelectionModel().setSelectionInterval(startRowIndex, endRowIndex);
		}
	}

	public void busyView() {
		// The message text is set at once, but showing the layer and stopping the timer are queued
		// on the event thread so no tick starts another request while this one is pending.
		stacker.setMessage(I18UIManager.getString("stacker.text", "Odświeżanie danych"));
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
				// The timer is started again only here, so automatic refresh resumes after each
				// completed request.
				refreshTimer.start();
			}
		});
	}

	public void noConnectionView() {
		stacker.setMessage(I18UIManager.getString("stacker.text.noconnection", "brak połączenia"));
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Unlike busyView, the timer is not stopped, so ticks keep issuing requests while
				// the message is shown.
				stacker.showMessageLayer();
			}
		});
	}

	public void localeChanged() {
		updateLocale();
	}

	private void updateLocale() {
		stacker.setMessage(I18UIManager.getString("stacker.text", "Odświeżanie danych"));
		jcbdischarged.setText(I18UIManager.getString("jcbdischarged.text", "Wolni"));
		jcbcharged.setText(I18UIManager.getString("jcbcharged.text", "Zajęci"));
		jlblLegend.setText(I18UIManager.getString("jlblLegend.text", "Legenda:"));
		jlblIncommingCall.setText(I18UIManager.getString("jlblIncommingCall.text", "Połączenie przychodzące"));
		jlblOutgoingCall.setText(I18UIManager.getString("jlblOutgoingCall.text", "Połączenie wychodzące"));

		// The enum constants are shared by every instance of this panel, so new header names apply
		// to all of them.
		ColumnHeader.LP.setColumnHeader(I18UIManager.getString("ColumnHeader.LP", "Lp."));
		ColumnHeader.NUMBER_A.setColumnHeader(I18UIManager.getString("ColumnHeader.NUMBER_A", "Numer abonenta"));
		ColumnHeader.LOCATION_A.setColumnHeader(I18UIManager.getString("ColumnHeader.LOCATION_A", "Lokalizacja"));
		ColumnHeader.STATUS.setColumnHeader(I18UIManager.getString("ColumnHeader.STATUS", "Status"));
		ColumnHeader.NUMBER_B.setColumnHeader(I18UIManager.getString("ColumnHeader.NUMBER_B", "Numer abonenta"));
		ColumnHeader.LOCATION_B.setColumnHeader(I18UIManager.getString("ColumnHeader.LOCATION_B", "Lokalizacja"));
		ColumnHeader.TYPE.setColumnHeader(I18UIManager.getString("ColumnHeader.TYPE", "Rodzaj"));
		ColumnHeader.DIRECTION.setColumnHeader(I18UIManager.getString("ColumnHeader.DIRECTION", "Kierunek"));

		// Headers are pushed to the existing TableColumn objects because they keep their own
		// header values and do not reread getColumnName.
		applyColumnHeader(ColumnHeader.LP);
		applyColumnHeader(ColumnHeader.NUMBER_A);
		applyColumnHeader(ColumnHeader.LOCATION_A);
		applyColumnHeader(ColumnHeader.STATUS);
		applyColumnHeader(ColumnHeader.NUMBER_B);
		applyColumnHeader(ColumnHeader.LOCATION_B);
		applyColumnHeader(ColumnHeader.TYPE);
		applyColumnHeader(ColumnHeader.DIRECTION);

		jtblMonitorSubscribers.setLocale(java.util.Locale.getDefault());
	}

	/**
	 * Returns the integer value of the trimmed text, or null when it is not a number; for example
	 * " 42 " gives 42 and "--" gives null.
	 */
	private static Integer parseNumber(final Object value) {
		try {
			return Integer.valueOf(value.toString().trim());
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	private void applyColumnHeader(final ColumnHeader header) {
		// getColumns(true) includes columns hidden through the column control, and matching on
		// model index keeps this correct after columns are moved.
		for (javax.swing.table.TableColumn column : jtblMonitorSubscribers.getColumns(true)) {
			if (column.getModelIndex() == header.ordinal()) {
				column.setHeaderValue(header.getColumnHeader());
			}
		}
	}

	private boolean checkTabActivity() {
		// True only when this panel is the tab selected in the main tabbed pane; an index of -1 on
		// both sides would otherwise count as a match.
		if (LibraPC.mainPanel.ptbpMain.getTabIndex(this) == LibraPC.mainPanel.ptbpMain.getSelectecTabIndex()
						  && LibraPC.mainPanel.ptbpMain.getTabIndex(this) != -1
						  && LibraPC.mainPanel.ptbpMain.getSelectecTabIndex() != -1) {
			return true;
		} else {
			// Leaving the tab stops the timer, so a hidden panel sends no requests.
			refreshTimer.stop();
			return false;
		}
	}

	public void hideLevelImposedComponents() {
		ulc.hideLevelImposedComponents();
	}

	/**
	 * Constant order defines the model column order: ordinal 0 is LP through ordinal 7 DIRECTION,
	 * and the sorter, renderer widths and applyColumnHeader all rely on it.
	 */
	private static enum ColumnHeader {
		LP("Lp."),
		NUMBER_A("Numer abonenta"),
		LOCATION_A("Lokalizacja"),
		STATUS("Status"),
		NUMBER_B("Numer abonenta"),
		LOCATION_B("Lokalizacja"),
		TYPE("Rodzaj"),
		DIRECTION("Kierunek");

		/**
		 * Not final, because updateLocale replaces the default names with translated ones.
		 */
		private String columnName;

		private ColumnHeader(final String columnName) {
			this.columnName = columnName;
		}

		private String getColumnHeader() {
			return columnName;
		}

		private static ColumnHeader convert(final int columnIndex) {
			// Maps a model column index to its constant; an index outside 0..7 throws
			// ArrayIndexOutOfBoundsException.
			return values()[columnIndex];
		}

		private void setColumnHeader(final String name) {
			columnName = name;
		}
	}

	private static class MonitorSubscribersTableModel extends AbstractTableModel {
		/**
		 * Holds the list passed to setData itself, not a copy, so removeData clears that same
		 * list.
		 */
		private ArrayList<MonitorSubscribersController.MonitorData> data = new ArrayList<MonitorSubscribersController.MonitorData>();

		public MonitorSubscribersTableModel() {
		}

		public int getRowCount() {
			return data.size();
		}

		public int getColumnCount() {
			return ColumnHeader.values().length;
		}

		public Object getValueAt(final int rowIndex, final int columnIndex) {
			switch (ColumnHeader.convert(columnIndex)) {
				case LP:
					// The row number is computed from the model row, so after sorting the numbers
					// follow model order rather than screen order.
					return String.valueOf(rowIndex + 1);
				case NUMBER_A:
					return data.get(rowIndex).numA;
				case LOCATION_A:
					return data.get(rowIndex).locA;
				case STATUS:
					return data.get(rowIndex).stat;
				case NUMBER_B:
					return data.get(rowIndex).numB;
				case LOCATION_B:
					return data.get(rowIndex).locB;
				case TYPE:
					return data.get(rowIndex).type;
				case DIRECTION:
					return data.get(rowIndex).dir;
				default:
					return null;
			}
		}

		@Override
		public String getColumnName(final int columnIndex) {
			return ColumnHeader.convert(columnIndex).getColumnHeader();
		}

		@Override
		public Class getColumnClass(final int columnIndex) {
			if (data.size() > 0) {
				switch (ColumnHeader.convert(columnIndex)) {
					case LP:
						return String.class;
					case NUMBER_A:
						return String.class;
					case LOCATION_A:
						return String.class;
					case STATUS:
						return String.class;
					case NUMBER_B:
						return String.class;
					case LOCATION_B:
						return String.class;
					case TYPE:
						return String.class;
					case DIRECTION:
						return String.class;
				}
			}
			// Every column reports String, so cells are rendered as text whatever the row count.
			return String.class;
		}

		@Override
		public boolean isCellEditable(final int row, final int col) {
			ColumnHeader c = ColumnHeader.convert(col);
			// Only LP is refused here; the table is also set non-editable in initComponents, which
			// JXTable applies on top of this model answer.
			return c != ColumnHeader.LP;
		}

		@Override
		public void setValueAt(final Object value, final int row, final int col) {
			// LP has no case, so a value given for it is not stored, though a cell update is still
			// fired.
			switch (ColumnHeader.convert(col)) {
				case NUMBER_A:
					data.get(row).numA = (String) value;
					break;
				case LOCATION_A:
					data.get(row).locA = (String) value;
					break;
				case STATUS:
					data.get(row).stat = (String) value;
					break;
				case NUMBER_B:
					data.get(row).numB = (String) value;
					break;
				case LOCATION_B:
					data.get(row).locB = (String) value;
					break;
				case TYPE:
					data.get(row).type = (String) value;
					break;
				case DIRECTION:
					data.get(row).dir = (String) value;
					break;
			}
			fireTableCellUpdated(row, col);
		}

		public void setData(final ArrayList<MonitorSubscribersController.MonitorData> data) {
			this.data = data;
			// Fires a full data change, which makes the sorter re-sort and drops the selection;
			// updateView restores the selection afterwards.
			fireTableDataChanged();
		}

		public void removeData() {
			data.clear();
			fireTableDataChanged();
		}
	}

	/** Creates new form MonitorSubscribersViewPanel */
	public MonitorSubscribersViewPanel() {
		initComponents();
		// Level 1 hides nothing, and level 2 falls back to level 1 when the panel is not editable
		// for RestrictedPanel.CoLineBunchesLimits.
		ulc = new pl.solletec.Libra.LibraPC.controller.UserLevelController() {
			protected void level1_User1() {
			}

			protected void level2_User2() {
				if (!isPanelEditable(RestrictedPanel.CoLineBunchesLimits)) {
					level1_User1();
				}
			}
		};
		Font f = jtblMonitorSubscribers.getTableHeader().getFont();
		jtblMonitorSubscribers.getTableHeader().setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
		// The controller is created before the timer because the timer's action calls updateView,
		// which uses it.
		controller = new MonitorSubscribersController(this);
		refreshTimer = new javax.swing.Timer(2000, new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent e) {
				if (checkTabActivity()) {
					updateView();
				}
			}
		});
		refreshTimer.start();
		initMonitorSubscribersSetTable();
		// Created after the table is set up; adding it at CENTER replaces jScrollPane1 there,
		// since BorderLayout keeps one component per region.
		stacker = new Stacker(jScrollPane1) {
			protected void onHideAction() {
			}
		};
		add(stacker, java.awt.BorderLayout.CENTER);
		stacker.hideMessageLayer();
		// Issues the first request right away instead of waiting for the first tick; with the
		// initial checkboxes only the busy rows are asked for.
		updateView();
		updateLocale();
	}

	private void initMonitorSubscribersSetTable() {
		// Widths are set by position, which at this point matches the model order of ColumnHeader.
		jtblMonitorSubscribers.getColumn(0).setPreferredWidth(50);
		jtblMonitorSubscribers.getColumn(0).setMaxWidth(60);
		jtblMonitorSubscribers.getColumn(1).setPreferredWidth(120);
		jtblMonitorSubscribers.getColumn(2).setPreferredWidth(140);
		jtblMonitorSubscribers.getColumn(3).setPreferredWidth(100);
		jtblMonitorSubscribers.getColumn(4).setPreferredWidth(140);
		jtblMonitorSubscribers.getColumn(5).setPreferredWidth(120);
		jtblMonitorSubscribers.getColumn(6).setPreferredWidth(100);
		jtblMonitorSubscribers.getColumn(7).setPreferredWidth(100);
		TableRowSorter sorter = new TableRowSorter();
		sorter.setModel(jtblMonitorSubscribers.getModel());
		// The row number is text, so it is compared as an integer to put "10" after "9"; any
		// non-numeric value counts as equal.
		sorter.setComparator(ColumnHeader.LP.ordinal(), new Comparator() {
			public int compare(final Object o1, final Object o2) {
				try {
					String s1 = o1.toString();
					String s2 = o2.toString();
					int i1 = Integer.valueOf(s1.trim());
					int i2 = Integer.valueOf(s2.trim());
					return i1 - i2;
				} catch (NumberFormatException ex) {
					return 0;
				}
			}
		});
		// Dot-separated parts are weighted 100000, 1000 and 10, so "1.2.3" becomes 100000 + 2000 +
		// 30 = 102030, and "1.10" (110000) sorts after "1.9" (109000); a fourth part is multiplied
		// by 0, and a non-numeric part falls back to plain string order.
		sorter.setComparator(ColumnHeader.LOCATION_A.ordinal(), new Comparator() {
			public int compare(final Object o1, final Object o2) {
				String s1 = o1.toString();
				String s2 = o2.toString();
				try {
					StringTokenizer st1 = new StringTokenizer(s1, ".");
					StringTokenizer st2 = new StringTokenizer(s2, ".");
					int v1 = 0, v2 = 0;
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
					return v1 - v2;
				} catch (NumberFormatException e) {
					return s1.compareTo(s2);
				}
			}
		});
		// Numeric order for the first number; a pair where either value is non-numeric counts as
		// equal.
		sorter.setComparator(ColumnHeader.NUMBER_A.ordinal(), new Comparator() {
			public int compare(final Object o1, final Object o2) {
				try {
					String s1 = o1.toString();
					String s2 = o2.toString();
					int i1 = Integer.valueOf(s1.trim());
					int i2 = Integer.valueOf(s2.trim());
					return i1 - i2;
				} catch (NumberFormatException ex) {
					return 0;
				}
			}
		});
		sorter.setComparator(ColumnHeader.NUMBER_B.ordinal(), new Comparator() {
			public int compare(final Object o1, final Object o2) {
				// A free subscriber has no second number; such values sort after the numbers.
				Integer n1 = parseNumber(o1), n2 = parseNumber(o2);
				// For example "12" against "" gives -1 and "" against "12" gives 1, so empty
				// values go to the end in ascending order.
				if (n1 == null || n2 == null)
					return n1 != null ? -1 : (n2 != null ? 1 : 0);
				try {
					String s1 = o1.toString();
					String s2 = o2.toString();
					int i1 = Integer.valueOf(s1.trim());
					int i2 = Integer.valueOf(s2.trim());
					return i1 - i2;
				} catch (NumberFormatException ex) {
					return 0;
				}
			}
		});
		// Same weighting as the LOCATION_A comparator, applied to the second location.
		sorter.setComparator(ColumnHeader.LOCATION_B.ordinal(), new Comparator() {
			public int compare(final Object o1, final Object o2) {
				String s1 = o1.toString();
				String s2 = o2.toString();
				try {
					StringTokenizer st1 = new StringTokenizer(s1, ".");
					StringTokenizer st2 = new StringTokenizer(s2, ".");
					int v1 = 0, v2 = 0;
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
					return v1 - v2;
				} catch (NumberFormatException e) {
					return s1.compareTo(s2);
				}
			}
		});
		sorter.addRowSorterListener(new RowSorterListener() {
			public void sorterChanged(final RowSorterEvent e) {
				// Drops any open cell editor when the sort changes, so the editor is not left on a
				// row that has moved.
				jtblMonitorSubscribers.removeEditor();
			}
		});
		// The sorter is installed only after all comparators are set, so the first sort already
		// uses them.
		jtblMonitorSubscribers.setRowSorter(sorter);
	}

/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jScrollPane1 = new JScrollPane();
		jtblMonitorSubscribers = new JXTable();
		jpnlMain = new JPanel();
		jPanel1 = new JPanel();
		jcbdischarged = new JCheckBox();
		jcbcharged = new JCheckBox();
		jPanel2 = new JPanel();
		jlblLegend = new JLabel();
		jlblSpace1 = new JLabel();
		jlblIncomingArrow = new JLabel();
		jlblIncommingCall = new JLabel();
		jlblSpace2 = new JLabel();
		jlblOutgoingArrow = new JLabel();
		jlblOutgoingCall = new JLabel();

		setMaximumSize(new Dimension(0, 0));
		setMinimumSize(new Dimension(600, 110));
		setPreferredSize(new Dimension(600, 110));
		setLayout(new BorderLayout());

		jScrollPane1.setPreferredSize(new Dimension(2, 400));

		// The model is set before any column setup, since the columns are created from its eight
		// ColumnHeader entries.
		jtblMonitorSubscribers.setModel(new MonitorSubscribersTableModel());
		// Auto-resize is off so the preferred widths from initMonitorSubscribersSetTable are kept
		// and the table scrolls horizontally when they exceed the view.
		jtblMonitorSubscribers.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		jtblMonitorSubscribers.setColumnControlVisible(true);
		jtblMonitorSubscribers.setEditable(false);
		jtblMonitorSubscribers.setHighlighters(new Highlighter[] {HighlighterFactory.createSimpleStriping()});
		jtblMonitorSubscribers.setPreferredScrollableViewportSize(new Dimension(0, 200));
		jtblMonitorSubscribers.setRowHeight(25);
		jScrollPane1.setViewportView(jtblMonitorSubscribers);

		add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getAccessibleContext().setAccessibleParent(jScrollPane1);

		jpnlMain.setMinimumSize(new Dimension(600, 59));
		jpnlMain.setPreferredSize(new Dimension(542, 66));
		jpnlMain.setLayout(new BorderLayout());

		jPanel1.setMinimumSize(new Dimension(700, 33));
		jPanel1.setPreferredSize(new Dimension(542, 33));

		jcbdischarged.setText("Wolni");
		jcbdischarged.setHorizontalAlignment(SwingConstants.CENTER);
		jcbdischarged.setPreferredSize(new Dimension(205, 23));
		jcbdischarged.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				jcbdischargedActionPerformed(evt);
			}
		});

		jPanel1.add(jcbdischarged);

		// The busy checkbox starts selected and the free one cleared, which sets the filter for
		// the first request.
		jcbcharged.setSelected(true);
		jcbcharged.setText("Zajęci");
		jcbcharged.setHorizontalAlignment(SwingConstants.CENTER);
		jcbcharged.setPreferredSize(new Dimension(205, 23));
		jcbcharged.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				jcbchargedActionPerformed(evt);
			}
		});

		jPanel1.add(jcbcharged);

		jpnlMain.add(jPanel1, BorderLayout.NORTH);

		jPanel2.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		jPanel2.setPreferredSize(new Dimension(542, 27));

		// The Polish label texts set here are replaced by updateLocale at the end of the
		// constructor.
		jlblLegend.setText("Legenda:");
		jPanel2.add(jlblLegend);

		jlblSpace1.setPreferredSize(new Dimension(45, 14));
		jPanel2.add(jlblSpace1);

		jlblIncomingArrow.setText("<--");
		jPanel2.add(jlblIncomingArrow);

		jlblIncommingCall.setText("Połączenie przychodzące");
		jPanel2.add(jlblIncommingCall);

		jlblSpace2.setPreferredSize(new Dimension(45, 14));
		jPanel2.add(jlblSpace2);

		jlblOutgoingArrow.setText("-->");
		jPanel2.add(jlblOutgoingArrow);

		jlblOutgoingCall.setText("Połączenie wychodzące");
		jPanel2.add(jlblOutgoingCall);

		jpnlMain.add(jPanel2, BorderLayout.SOUTH);

		add(jpnlMain, BorderLayout.SOUTH);

	}

    private void jcbchargedActionPerformed(final ActionEvent evt) {
	}

    private void jcbdischargedActionPerformed(final ActionEvent evt) {
	}

	private JPanel jPanel1;
	private JPanel jPanel2;
	private JScrollPane jScrollPane1;
	/**
	 * Selected means busy rows are requested; read only in updateView.
	 */
	private JCheckBox jcbcharged;
	/**
	 * Selected means free rows are requested; read only in updateView.
	 */
	private JCheckBox jcbdischarged;
	private JLabel jlblIncomingArrow;
	private JLabel jlblIncommingCall;
	private JLabel jlblLegend;
	private JLabel jlblOutgoingArrow;
	private JLabel jlblOutgoingCall;
	private JLabel jlblSpace1;
	private JLabel jlblSpace2;
	private JPanel jpnlMain;
	/**
	 * Model rows come from MonitorSubscribersTableModel, and its sorter and column headers are
	 * installed after initComponents.
	 */
	private JXTable jtblMonitorSubscribers;
}
