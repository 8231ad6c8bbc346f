/*
 * Shows the PBX ISDN line monitor as a sortable six-column table and refreshes it on a 1700 ms
 * Swing timer while its tab is the selected one. Each tick asks MonitorISDNController for data.
 * The controller calls back busyView, then updateView(String) with the raw reply, then readyView.
 * The panel hands that reply to prepareData and swaps the parsed rows into MonitorISDNTableModel.
 * busyView stops the timer and readyView starts it again, so ticks pause while the overlay is
 * shown. Column titles live in the ColumnHeader enum, whose constants are shared by every panel
 * instance and rewritten by updateLocale.
 */
package pl.solletec.Libra.LibraPC.panels.monitor.isdn;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.decorator.Highlighter;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.view.Stacker;

public class MonitorISDNViewPanel extends javax.swing.JPanel implements IPTab, MonitorISDNController.MonitorISDNView
{

	private MonitorISDNController	controller;

	/**
	 * Fires every 1700 ms. It is stopped by checkTabActivity when the tab is not selected, by
	 * busyView during a request, and by disposeView.
	 */
	private Timer					refreshTimer;

	/**
	 * Wraps the table's scroll pane and shows a message overlay above it, either the refreshing
	 * text or the no-connection text.
	 */
	private Stacker					stacker;

	private javax.swing.JScrollPane	jScrollPane1;

	private javax.swing.JPanel		jpnlMain;

	private org.jdesktop.swingx.JXTable	jtblMonitorISDN;

	/**
	 * Stops periodic refreshing so the panel no longer requests data.
	 */
	public void disposeView()
	{
		if (refreshTimer != null)
		{
			refreshTimer.stop();
		}
	}

	/**
	 * Restarting the timer puts the next tick a full 1700 ms after this request. The fetch is
	 * asynchronous and its result arrives later through updateView(String). refreshTimer must
	 * already exist, which is why the constructor creates it before its own first call.
	 */
	public void updateView()
	{
		refreshTimer.restart();
		if (controller != null)
		{
			controller.getDataRequest();
		}
	}

	@Override
	public void updateView(String data)
	{
		// prepareData returns null when the reply has no isdn section, and the table is then left
		// as it was.
		ArrayList<MonitorISDNController.MonitorData> preparedData = controller.prepareData(data);

		if (preparedData != null)
		{
			int startRowIndex = 0;
			int endRowIndex = 0;

			// Both indices are view positions. setData fires a full data change, which clears the
			// selection, so they are saved first and reapplied to the same positions afterwards,
			// even if different records now sit there.
			startRowIndex = jtblMonitorISDN.getSelectedRow();
			endRowIndex = jtblMonitorISDN.getSelectionModel().getMaxSelectionIndex();

			((MonitorISDNTableModel) jtblMonitorISDN.getModel()).setData(preparedData);

			jtblMonitorISDN.getSelectionModel().setSelectionInterval(startRowIndex, endRowIndex);
		}
	}

	/**
	 * Called by the controller from its background worker thread. The overlay and timer changes
	 * are deferred to the event thread with invokeLater, while the message text is set directly.
	 */
	@Override
	public void busyView()
	{
		stacker.setMessage(I18UIManager.getString("stacker.text", "Odświeżanie danych"));
		SwingUtilities.invokeLater(new Runnable(){

			@Override
			public void run()
			{
				stacker.showMessageLayer();
				refreshTimer.stop();
			}
		});
	}

	/**
	 * The controller calls this only when the PBX is still connected, so after a lost connection
	 * the overlay stays up and the timer stays stopped.
	 */
	@Override
	public void readyView()
	{
		SwingUtilities.invokeLater(new Runnable(){

			@Override
			public void run()
			{
				stacker.hideMessageLayer();
				refreshTimer.start();
			}
		});
	}

	/**
	 * Replaces the refreshing text with the no-connection text. busyView has already stopped the
	 * timer in the same request, so this leaves it stopped.
	 */
	@Override
	public void noConnectionView()
	{
		stacker.setMessage(I18UIManager.getString("stacker.text.noconnection", "brak połączenia"));
		SwingUtilities.invokeLater(new Runnable(){

			@Override
			public void run()
			{
				stacker.showMessageLayer();
			}
		});
	}

	public void localeChanged()
	{
		updateLocale();
	}

	/**
	 * Must run after the stacker exists. It writes translated titles into the shared ColumnHeader
	 * constants, which getColumnName returns. It then copies each title onto the TableColumn found
	 * by model index, so titles follow the right data after the user reorders columns.
	 */
	private void updateLocale()
	{
		stacker.setMessage(I18UIManager.getString("stacker.text", "Odświeżanie danych"));

		ColumnHeader.LP.setColumnHeader(I18UIManager.getString("ColumnHeader.LP", "Lp."));
		ColumnHeader.LOCATION.setColumnHeader(I18UIManager.getString("ColumnHeader.LOCATION", "Lokalizacja"));
		ColumnHeader.TYPE.setColumnHeader(I18UIManager.getString("ColumnHeader.TYPE", "Typ linii"));
		ColumnHeader.SYNCHRONIZATION.setColumnHeader(I18UIManager.getString("ColumnHeader.SYNCHRONIZATION", "Synchronizacja"));
		ColumnHeader.PRIORITY.setColumnHeader(I18UIManager.getString("ColumnHeader.PRIORITY", "Priorytet synchronizacji"));
		ColumnHeader.SLIP.setColumnHeader(I18UIManager.getString("ColumnHeader.SLIP", "Poślizg"));

		getColumnByModelIndex(ColumnHeader.LP.ordinal()).setHeaderValue(ColumnHeader.LP.getColumnHeader());
		getColumnByModelIndex(ColumnHeader.LOCATION.ordinal()).setHeaderValue(ColumnHeader.LOCATION.getColumnHeader());
		getColumnByModelIndex(ColumnHeader.TYPE.ordinal()).setHeaderValue(ColumnHeader.TYPE.getColumnHeader());
		getColumnByModelIndex(ColumnHeader.SYNCHRONIZATION.ordinal()).setHeaderValue(ColumnHeader.SYNCHRONIZATION.getColumnHeader());
		getColumnByModelIndex(ColumnHeader.PRIORITY.ordinal()).setHeaderValue(ColumnHeader.PRIORITY.getColumnHeader());
		getColumnByModelIndex(ColumnHeader.SLIP.ordinal()).setHeaderValue(ColumnHeader.SLIP.getColumnHeader());
		jtblMonitorISDN.getTableHeader().repaint();
	}

	/**
	 * Searches hidden columns too, so a column hidden through the column control still gets its
	 * title. Returns null if no column has the model index.
	 */
	private javax.swing.table.TableColumn getColumnByModelIndex(int modelIndex)
	{
		for (javax.swing.table.TableColumn column : jtblMonitorISDN.getColumns(true))
		{
			if (column.getModelIndex() == modelIndex)
			{
				return column;
			}
		}
		return null;
	}

	/**
	 * True when the trimmed text parses as an int. A single-space priority trims to an empty
	 * string and gives false.
	 */
	private static boolean isInteger(Object o)
	{
		try
		{
			Integer.valueOf(o.toString().trim());
			return true;
		}
		catch(NumberFormatException e)
		{
			return false;
		}
	}

	/**
	 * Returns true only when this panel's tab is the selected tab and neither index is -1, since
	 * two -1 values would otherwise match. In every other case it stops the timer, so refreshing
	 * pauses while another tab is shown.
	 */
	private boolean checkTabActivity()
	{
		if (LibraPC.mainPanel.ptbpMain.getTabIndex(this) == LibraPC.mainPanel.ptbpMain.getSelectecTabIndex())
		{
			if (LibraPC.mainPanel.ptbpMain.getTabIndex(this) != -1 && LibraPC.mainPanel.ptbpMain.getSelectecTabIndex() != -1)
			{
				return true;
			}
		}
		refreshTimer.stop();
		return false;
	}

	public void hideLevelImposedComponents()
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Each constant's ordinal is the model column index used by the table model and the sorter
	 * comparators, so the order of the constants must match the column order. The names are
	 * mutable and stored on the constants, so all panel instances share them. The initial strings
	 * are replaced when the constructor calls updateLocale.
	 */
	private enum ColumnHeader
	{

		LP("Lp."), LOCATION("Lokalizacja"), TYPE("Typ karty"), SYNCHRONIZATION("Synchronizacja"), PRIORITY("Priorytet synchronizacji"), SLIP("Poślizg");


		private String	columnName;

		ColumnHeader(String columnName)
		{
			this.columnName = columnName;
		}

		private String getColumnHeader()
		{
			return columnName;
		}

		private void setColumnHeader(String name)
		{
			this.columnName = name;
		}

		/**
		 * This method provides method to convert column number to enum type. This
		 * method is based on position column in header table.
		 *
		 * @param columnIndex
		 * @return ColumnHeader
		 */
		private static ColumnHeader convert(int columnIndex)
		{
			return values()[columnIndex];
		}
	}

	/**
	 * Holds the MonitorData list produced by the controller and maps columns to ColumnHeader by
	 * ordinal. The Lp. column is computed from the model row index. After sorting by another
	 * column, the numbers therefore keep the controller's location order instead of counting down
	 * the view.
	 */
	private static class MonitorISDNTableModel extends AbstractTableModel
	{

		private ArrayList<MonitorISDNController.MonitorData>	data	= new ArrayList<pl.solletec.Libra.LibraPC.panels.monitor.isdn.MonitorISDNController.MonitorData>();

		public MonitorISDNTableModel()
		{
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

		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			switch(ColumnHeader.convert(columnIndex))
			{
				case LP:
					// Model index plus one. The sorter's Lp. comparator parses this back to an
					// int.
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

		@Override
		public String getColumnName(int columnIndex)
		{
			return ColumnHeader.convert(columnIndex).getColumnHeader();
		}

		@Override
		public Class getColumnClass(int columnIndex)
		{
			// Every branch returns String, with or without data, so columns without their own
			// comparator sort as text.
			if (data.size() > 0)
			{
				switch(ColumnHeader.convert(columnIndex))
				{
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

		/**
		 * This is consulted only when the JXTable itself is editable, and initComponents turns
		 * that off.
		 */
		@Override
		public boolean isCellEditable(int row, int col)
		{
			ColumnHeader c = ColumnHeader.convert(col);

			if (c == ColumnHeader.LP)
			{
				return false;
			}
			else
			{
				return true;
			}
		}

		/**
		 * Writes straight into the MonitorData object held in the list, and values are expected to
		 * be Strings. A write to the Lp. column changes nothing but still fires a cell update.
		 */
		@Override
		public void setValueAt(Object value, int row, int col)
		{
			switch(ColumnHeader.convert(col))
			{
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

		/**
		 * This method sets data for Monitor ISDN table.
		 *
		 * @param data
		 */
		public void setData(ArrayList<MonitorISDNController.MonitorData> data)
		{
			// Keeps the caller's list itself, so later setValueAt and removeData calls act on the
			// list prepareData returned. fireTableDataChanged makes the row sorter re-sort and
			// clears the selection.
			this.data = data;
			fireTableDataChanged();
		}

		public void removeData()
		{
			// Empties the current list in place instead of replacing it.
			data.clear();
			fireTableDataChanged();
		}
	}

	public MonitorISDNViewPanel()
	{
		initComponents();

		Font f = jtblMonitorISDN.getTableHeader().getFont();
		jtblMonitorISDN.getTableHeader().setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

		// creates controller with view binded
		controller = new MonitorISDNController(this);

		// Ticks request data only while this tab is selected. Each request goes through
		// updateView(), which also restarts the timer.
		refreshTimer = new Timer(1700, new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e)
			{
				if (checkTabActivity())
				{
					updateView();
				}
			}
		});
		refreshTimer.start();

		// Needs the six columns that setModel in initComponents created.
		initMonitorISDNSetTable();

		// The stacker takes over the scroll pane and is added at CENTER, the slot the scroll pane
		// held. Its hide action does nothing.
		stacker = new Stacker(jScrollPane1){

			@Override
			protected void onHideAction()
			{
			}
		};

		add(stacker, BorderLayout.CENTER);
		// First fetch right away, instead of waiting for the first tick.
		updateView();

		// Runs last because it sets the stacker message and needs the stacker created above.
		updateLocale();
	}

	/**
	 * Column widths are set by view position. The sorter gets its own comparators for Lp.,
	 * location, priority and slip, while type and synchronization keep the sorter's default
	 * comparator.
	 */
	private void initMonitorISDNSetTable()
	{
		// Restrict column width, thanks to column index.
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



		TableRowSorter sorter = new TableRowSorter();
		sorter.setModel(jtblMonitorISDN.getModel());

		// Numeric order. If either value does not parse, the pair counts as equal.
		sorter.setComparator(ColumnHeader.LP.ordinal(), new Comparator(){

			@Override
			public int compare(Object o1, Object o2)
			{
				int i1, i2;
				try
				{
					// strings
					String s1 = o1.toString();
					String s2 = o2.toString();
					i1 = Integer.valueOf(s1.trim());
					i2 = Integer.valueOf(s2.trim());
					return i1 - i2;
				}
				catch(Exception ex)
				{
					return 0;
				}
			}
		});
		// Turns a dotted location into one number by weighting tokens 100000, 1000, 10 and then 0.
		// So '2.3.4' gives 203040 and '10.1.1' gives 1001010, and 2.3.4 sorts first where text
		// order would not. A non-numeric token falls back to string comparison, and the
		// controller's sortData uses the same scheme.
		sorter.setComparator(ColumnHeader.LOCATION.ordinal(), new Comparator(){

			@Override
			public int compare(Object o1, Object o2)
			{
				int v1;
				int v2;
				String s1 = o1.toString();
				String s2 = o2.toString();
				try
				{
					StringTokenizer st1 = new StringTokenizer(s1, ".");
					StringTokenizer st2 = new StringTokenizer(s2, ".");

					v1 = 0;
					v2 = 0;

					for (int div = 100000; st1.hasMoreTokens();)
					{
						v1 += Integer.parseInt(st1.nextToken()) * div;
						div = div / 100;
					}

					for (int div = 100000; st2.hasMoreTokens();)
					{
						v2 += Integer.parseInt(st2.nextToken()) * div;
						div = div / 100;
					}
				}
				catch(Exception e)
				{
					return s1.compareTo(s2);
				}
				return v1 - v2;
			}
		});
                       // Priority can be the single space for no priority, which does not parse
                       // and so sorts before the numeric values.
                       sorter.setComparator(ColumnHeader.PRIORITY.ordinal(), new Comparator(){

			@Override
			public int compare(Object o1, Object o2)
			{
				int i1, i2;
				try
				{
					// strings
					String s1 = o1.toString();
					String s2 = o2.toString();
					i1 = Integer.valueOf(s1.trim());
					i2 = Integer.valueOf(s2.trim());
					return i1 - i2;
				}
				catch(Exception ex)
				{
					// When both values fail to parse, they fall back to text order.
					int r = Boolean.compare(isInteger(o1), isInteger(o2));
					return r != 0 ? r : o1.toString().compareTo(o2.toString());
				}
			}
		});
                     // Same numeric comparison as Lp., with unparsable pairs treated as equal.
                     sorter.setComparator(ColumnHeader.SLIP.ordinal(), new Comparator(){

			@Override
			public int compare(Object o1, Object o2)
			{
				int i1, i2;
				try
				{
					// strings
					String s1 = o1.toString();
					String s2 = o2.toString();
					i1 = Integer.valueOf(s1.trim());
					i2 = Integer.valueOf(s2.trim());
					return i1 - i2;
				}
				catch(Exception ex)
				{
					return 0;
				}
			}
		});
		// Drops any open cell editor whenever the sort changes, because its row may have moved.
		sorter.addRowSorterListener(new RowSorterListener(){

			@Override
			public void sorterChanged(RowSorterEvent e)
			{
				jtblMonitorISDN.removeEditor();
			}
		});

		jtblMonitorISDN.setRowSorter(sorter);
	}

	/**
	 * Puts an empty, zero-height jpnlMain at SOUTH and the table inside jScrollPane1 at CENTER.
	 */
	private void initComponents()
	{

		jpnlMain = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		jtblMonitorISDN = new org.jdesktop.swingx.JXTable();

		setMaximumSize(new java.awt.Dimension(500, 110));
		setMinimumSize(new java.awt.Dimension(500, 110));
		setPreferredSize(new java.awt.Dimension(600, 110));
		setLayout(new java.awt.BorderLayout());

		javax.swing.GroupLayout jpnlMainLayout = new javax.swing.GroupLayout(jpnlMain);
		jpnlMain.setLayout(jpnlMainLayout);
		jpnlMainLayout.setHorizontalGroup(
				jpnlMainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 542, Short.MAX_VALUE)
				);
		jpnlMainLayout.setVerticalGroup(
				jpnlMainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 0, Short.MAX_VALUE)
				);

		add(jpnlMain, java.awt.BorderLayout.SOUTH);

		jScrollPane1.setPreferredSize(new java.awt.Dimension(2, 400));

		// The column widths and sorter set later rely on this model's six columns.
		jtblMonitorISDN.setModel(new MonitorISDNTableModel());
		jtblMonitorISDN.setColumnControlVisible(true);
		// With the JXTable non-editable, the model's isCellEditable answers are not used.
		jtblMonitorISDN.setEditable(false);
		jtblMonitorISDN.setHighlighters(new Highlighter[]{org.jdesktop.swingx.decorator.HighlighterFactory.createSimpleStriping()});
		jtblMonitorISDN.setPreferredScrollableViewportSize(new java.awt.Dimension(0, 220));
		jtblMonitorISDN.setRowHeight(25);
		jScrollPane1.setViewportView(jtblMonitorISDN);

		add(jScrollPane1, java.awt.BorderLayout.CENTER);
		jScrollPane1.getAccessibleContext().setAccessibleParent(jScrollPane1);
	}
}
