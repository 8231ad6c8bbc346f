/*
 * Builds a two-tab Swing panel for VoIP diagnostics. The statistics tab charts bandwidth, jitter
 * and packet loss over a date range the user picks. The live tab lists the current calls,
 * refreshes them on a timer, and plots one chosen call. User actions go to a
 * VoIPStatisticsDiagnosticsController that the panel creates, and that controller calls back
 * through the IVoIPStatisticsDiagnosticsView methods to fill the table, the chart series and the
 * labels. Those callbacks and the checkbox handlers share the series and widget fields; in every
 * collection, index 0 is the Rx series and index 1 the Tx series. The constructor's init steps
 * must keep their order, because each step uses widgets, charts or the controller made by an
 * earlier one.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.stat;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.positioners.CenteredPositioner;
import net.java.balloontip.styles.RoundedBalloonStyle;
import net.java.balloontip.utils.ToolTipUtils;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYStepRenderer;
import org.jfree.data.RangeType;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.SimpleTimePeriod;
import org.jfree.data.time.TimePeriodValues;
import org.jfree.data.time.TimePeriodValuesCollection;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleInsets;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.controller.LibraPCController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.CustomDefaultTableCellRenderer;
import pl.solletec.Libra.LibraPC.view.Stacker;

public class VoIPStatisticsDiagnosticsView extends JPanel implements IPTab,
		VoIPStatisticsDiagnosticsController.IVoIPStatisticsDiagnosticsView {
	/**
	 * These localised fragments are read once, when the instance is built, with the Polish text as
	 * fallback. updateLocale never reloads them, so after a locale change the value labels still
	 * show units and Min/Max/avg prefixes in the earlier language.
	 */
	private final String I18_MS = I18UIManager.getString("milisec", "ms");
	private final String I18_KBPS = I18UIManager.getString("kbps", "kbps");
	private final String I18_AVG = I18UIManager.getString("avg", "Śr:");
	private final String I18_MIN = I18UIManager.getString("min", "Min:");
	private final String I18_MAX = I18UIManager.getString("max", "Max:");
	/**
	 * Both loss-type words are joined with a bare comma when a call reports both kinds of loss,
	 * e.g. "sąsiadujące,rozrzucone" with the fallback texts, as addCurrentCallDetails does for Rx
	 * and Tx.
	 */
	private final String I18_LOSSBURST = I18UIManager.getString("LossBurst",
			"sąsiadujące");
	private final String I18_LOSSRANDOM = I18UIManager.getString("LossRandom",
			"rozrzucone");
	/**
	 * ERRORMSG is shown only by setStatCallsException. RECEIVINGMSG is the stacker message while a
	 * search runs, and setStatCallsReceivingProgress appends a percentage to it.
	 */
	private final String ERRORMSG = I18UIManager.getString("error",
			"Błąd połączenia z serwerem");
	private final String RECEIVINGMSG = I18UIManager.getString("receiving",
			"pobieranie danych");

	/**
	 * Each ordinal is the dataset index, range-axis index and renderer index in the live chart's
	 * XYPlot: JITTER is 0 and LOSS is 1. The Rx/Tx checkbox handlers look up renderers by the same
	 * ordinals, so reordering the constants would change which axis each dataset uses and which
	 * renderer each box toggles.
	 */
	private static enum CURRENT_CHARTS_ORDER {
		JITTER, LOSS
	};

	/**
	 * Each ordinal indexes the statistics chart's datasets, range axes and renderers: BANDWIDTH 0,
	 * JITTER 1, LOSS 2. initChart binds all three by these numbers, and the stat checkbox handlers
	 * use the same numbers to find the renderer whose series they hide.
	 */
	private static enum STAT_CHARTS_ORDER {
		BANDWIDTH, JITTER, LOSS
	};

	/**
	 * This enum fixes the column order of the live-calls table. Each constant's ordinal is both
	 * the model column index and the TableColumn index that initTable and updateLocale use. That
	 * holds only while header reordering stays off, as initComponents sets it. Enum constants are
	 * shared by every instance of this view, so one view's updateLocale changes the header text
	 * that all instances read.
	 */
	private static enum CurrentColumnHeader {
		DATE("Czas rozpoczęcia"), IP("Adres SIP"), CALLIN("Przychodzący"), CALLOUT(
				"Wychodzący"), SHOW("Podgląd");

		/**
		 * The header field is mutable on purpose: updateLocale overwrites the Polish constructor
		 * value with the localised text, so getHeader returns whatever was set last.
		 */
		private String header;

		private CurrentColumnHeader(String header) {
			this.header = header;
		}

		/**
		 * setHeader is private, but the enclosing view can still call it, and updateLocale does.
		 * The change lands on the single shared constant.
		 */
		private void setHeader(String name) {
			this.header = name;
		}

		public String getHeader() {
			return header;
		}
	};

	/**
	 * Table model for the live-calls table. Each refresh replaces all rows, with clearRows
	 * followed by one addRow per call. selectedUid keeps the user's choice across refreshes by
	 * call uid rather than by row index, which can shift between lists.
	 */
	private class CurrentTableModel extends AbstractTableModel {
		private List<VoIPCurrentCallsData> data = new ArrayList<VoIPCurrentCallsData>();
		/**
		 * The value -1 means nothing has been saved yet. getSavedSelectedUidRow then finds no row,
		 * unless some call really has uid -1.
		 */
		private int selectedUid = -1;

		public int getRowCount() {
			return data.size();
		}

		public int getColumnCount() {
			return CurrentColumnHeader.values().length;
		}

		@Override
		public String getColumnName(int column) {
			// The name is read at call time. A JTable copies it into each TableColumn only when
			// the model is installed, so later header changes reach the screen only through the
			// setHeaderValue calls in updateLocale.
			return CurrentColumnHeader.values()[column].getHeader();
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// values() returns a fresh array on each call, indexed by ordinal. A column index
			// outside 0 to 4 throws ArrayIndexOutOfBoundsException before the switch.
			switch (CurrentColumnHeader.values()[columnIndex]) {
			case DATE:
				return data.get(rowIndex).getDate();
			case IP:
				return data.get(rowIndex).getRemote();
			case CALLIN:
				return data.get(rowIndex).getSrc();
			case CALLOUT:
				return data.get(rowIndex).getDst();
			case SHOW:
				// The SHOW column returns its own header text rather than call data, so every row
				// carries the same text in the column that holds the button renderer and editor.
				return CurrentColumnHeader.SHOW.getHeader();
			}
			// Reached only by a constant that has no case above. All five current constants are
			// handled.
			return null;
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Only the SHOW column is editable. That lets the ButtonCellEditor installed in
			// initTable receive clicks, while the data columns stay read-only.
			switch (CurrentColumnHeader.values()[columnIndex]) {
			case SHOW:
				return true;
			default:
				return false;
			}
		}

		/**
		 * ArrayList.add always returns true, so every call appends the row and fires an insert
		 * event for the new last row. With three rows already present, the event covers index 3 to
		 * 3.
		 */
		public boolean addRow(VoIPCurrentCallsData data) {
			boolean rVal = this.data.add(data);
			if (rVal) {
				fireTableRowsInserted(this.data.size() - 1,
						this.data.size() - 1);
			}
			return rVal;
		}

		/**
		 * The size is captured before clearing because the delete event needs the old range: four
		 * rows give 0 to 3. An empty model fires nothing. The table drops its selection on this
		 * event, but the selection listener ignores row -1, so selectedUid survives the refresh.
		 */
		public void clearRows() {
			final int size = data.size();
			if (size > 0) {
				data.clear();
				fireTableRowsDeleted(0, size - 1);
			}
		}

		/**
		 * Scans the rows in order and returns the index of the first row whose uid equals the
		 * saved one. It returns -1 when that call is missing from the latest list or no uid was
		 * ever saved. For uids [7, 9, 4] with 9 saved, the result is 1.
		 */
		public int getSavedSelectedUidRow() {
			int i = 0;
			for (VoIPCurrentCallsData row : data) {
				if (row.getUid() == selectedUid)
					return i;
				i++;
			}
			return -1;
		}

		/**
		 * Throws IndexOutOfBoundsException for a row outside the list. The only caller, the
		 * selection listener in initTable, passes rows of 0 or more from the current table.
		 */
		public void saveSelectedUid(int row) {
			selectedUid = data.get(row).getUid();
		}

		/**
		 * Any exception, such as a row index outside the list, is caught and turned into 0. That 0
		 * is then passed to the controller as the uid, exactly like a real uid.
		 */
		public int getUid(int row) {
			try {
				return data.get(row).getUid();
			} catch (Exception e) {
				return 0;
			}
		}
	}

	/**
	 * Creates the VoIP statistics diagnostics view.
	 */
	public VoIPStatisticsDiagnosticsView() {
		// The order matters. initComponents creates every widget. initTable and initChart
		// configure them and add the chart panels. initStacker wraps the tab pane.
		// initHideComponents needs the chart panels from initChart. updateLocale needs the
		// stacker, the table columns and both combo boxes.
		initComponents();
		initTable();
		initChart();
		initStacker();
		initTimer();
		initHideComponents();
		updateLocale();
		// The controller field is final and is assigned exactly once, here, after all widgets
		// exist. initDate must come after this line because it sends the first request through the
		// controller.
		controller = new VoIPStatisticsDiagnosticsController(this);
		initDate();
	}

	private void initHideComponents() {
		// Detail panels, charts and the codec labels stay hidden until data arrives.
		// addCurrentCallDetails and the setStatCalls methods make them visible, and the clear
		// methods hide them again.
		jpnlStatDetails.setVisible(false);
		jpnlCurrentDetails.setVisible(false);
		chartCurrentPanel.setVisible(false);
		chartStatPanel.setVisible(false);
		jlblCodec.setVisible(false);
		jlblCodecValue.setVisible(false);
	}

	private void initDate() {
		// This runs after updateLocale, so the pickers end up with the JVM default locale and a
		// MEDIUM date format. Later localeChanged calls switch the locale to the I18UIManager one
		// but leave this format in place.
		xdtpFrom.setLocale(Locale.getDefault());
		xdtpFrom.setFormats(new DateFormat[] { DateFormat
				.getDateInstance(DateFormat.MEDIUM) });

		xdtpTo.setLocale(Locale.getDefault());
		xdtpTo.setFormats(new DateFormat[] { DateFormat
				.getDateInstance(DateFormat.MEDIUM) });

		// Asks the controller for the earliest stored call. The answer comes back through
		// setFirstCallDate, which moves the From picker and spinner to that instant.
		controller.findFirstHistoryCallsRequest();
	}

	private void initTable() {
		jtblCurrent.getTableHeader().setFont(
				jtblCurrent.getFont().deriveFont(Font.BOLD));
		// Single selection means at most one uid is saved, which is the one
		// setCurrentCallsSelectedItem restores after each refresh.
		jtblCurrent.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jtblCurrent
				.setHighlighters(new Highlighter[] { HighlighterFactory
						.createSimpleStriping() });
		jtblCurrent
				.getColumnModel()
				.getColumn(CurrentColumnHeader.SHOW.ordinal())
				.setCellRenderer(new ButtonCellRenderer());
		// The Show button column gets its renderer and an editor whose click handler sends a
		// request for that row's call statistics.
		jtblCurrent.getColumnModel()
				.getColumn(CurrentColumnHeader.SHOW.ordinal())
				.setCellEditor(new ButtonCellEditor() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// The editing row is read, not the selected row, so pressing the button in
						// an unselected row still requests that row's call. A value of -1, meaning
						// no edit in progress, sends nothing. Sorting is off, so view rows equal
						// model rows.
						int row = jtblCurrent.getEditingRow();
						if (row >= 0)
							controller
									.executeCurrentCallStatRequest(((CurrentTableModel) jtblCurrent
											.getModel()).getUid(row));
					}
				});
		jtblCurrent.setDefaultRenderer(Object.class,
				new CustomDefaultTableCellRenderer());
		// Remembers the chosen call by uid once the selection settles. Events still adjusting, and
		// events leaving no selected row, are skipped. That is why clearing the table on a refresh
		// does not wipe the saved uid.
		jtblCurrent.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					@Override
					public void valueChanged(ListSelectionEvent e) {
						if (!e.getValueIsAdjusting()
								&& jtblCurrent.getSelectedRow() >= 0) {
							((CurrentTableModel) jtblCurrent.getModel())
									.saveSelectedUid(jtblCurrent
											.getSelectedRow());
						}
					}
				});
	}

	private void initChart() {
		// The live chart is an XY line chart with a legend and no title. It carries two datasets
		// on separate range axes, jitter on the left and loss on the right, over one shared domain
		// axis whose x values are the int time given to addCurrentCallDetails.
		chartCurrent = ChartFactory.createXYLineChart(null,
				I18UIManager.getString("chartCurrent", "Czas [s]"), null, null,
				PlotOrientation.VERTICAL, true, false, false);
		// The legend uses 9-point plain text, no frame, and extra left padding around each legend
		// graphic, matching the small axis fonts set below.
		chartCurrent
				.getLegend()
				.setItemFont(
						chartCurrent.getLegend().getItemFont()
								.deriveFont(Font.PLAIN, 9));
		chartCurrent.getLegend().setLegendItemGraphicPadding(
				new RectangleInsets(0, 12, 0, 2));
		chartCurrent.getLegend().setFrame(BlockBorder.NONE);
		seriesRxJitter = new XYSeries(I18UIManager.getString("seriesRxJitter",
				"Jitter Rx"));
		seriesTxJitter = new XYSeries(I18UIManager.getString("seriesTxJitter",
				"Jitter Tx"));
		seriesRxLoss = new XYSeries(I18UIManager.getString("seriesRxLoss",
				"Pakiety utracone Rx"));
		seriesTxLoss = new XYSeries(I18UIManager.getString("seriesTxLoss",
				"Pakiety utracone Tx"));
		// Rx is added first in both collections, so it is series 0 and Tx is series 1. The Rx and
		// Tx checkbox handlers depend on that order when they call setSeriesVisible with 0 or 1.
		jitterCollection = new XYSeriesCollection(seriesRxJitter);
		jitterCollection.addSeries(seriesTxJitter);
		lossCollection = new XYSeriesCollection(seriesRxLoss);
		lossCollection.addSeries(seriesTxLoss);
		NumberAxis axisCurrentJitter = new NumberAxis(
				I18UIManager.getString("axisCurrentJitter", "Jitter [ms]"));
		// With auto range on, RangeType.POSITIVE keeps the axis at zero and above. Together with
		// autoRangeIncludesZero, the lower bound stays at 0 even when every value is well above
		// it.
		axisCurrentJitter.setAutoRange(true);
		axisCurrentJitter.setAutoRangeIncludesZero(true); // Grows as required
															// to include 0 in
															// range
		axisCurrentJitter.setRangeType(RangeType.POSITIVE);
		// The pattern "###.###" prints at most three decimals and no trailing zeros. For example,
		// 12.5 shows as 12.5 and 0.12345 as 0.123.
		axisCurrentJitter.setNumberFormatOverride(new DecimalFormat("###.###"));
		axisCurrentJitter.setLabelFont(axisCurrentJitter.getLabelFont()
				.deriveFont(Font.PLAIN, 9));
		axisCurrentJitter.setTickLabelFont(axisCurrentJitter.getTickLabelFont()
				.deriveFont(Font.PLAIN, 9));
		NumberAxis axisCurrentLoss = new NumberAxis(
				I18UIManager.getString("axisCurrentLoss", "Loss [pakiety]"));
		axisCurrentLoss.setAutoRange(true);
		axisCurrentLoss.setAutoRangeIncludesZero(true); // Grows as required to
														// include 0 in range
		axisCurrentLoss.setRangeType(RangeType.POSITIVE);
		axisCurrentLoss.setNumberFormatOverride(new DecimalFormat("###.###"));
		axisCurrentLoss.setLabelFont(axisCurrentLoss.getLabelFont().deriveFont(
				Font.PLAIN, 9));
		axisCurrentLoss.setTickLabelFont(axisCurrentLoss.getTickLabelFont()
				.deriveFont(Font.PLAIN, 9));
		// Datasets, axes and renderers are all placed at the CURRENT_CHARTS_ORDER ordinals, so
		// jitter data, the jitter axis and the line renderer share index 0, and the loss parts
		// share index 1.
		chartCurrent.getXYPlot().setDataset(
				CURRENT_CHARTS_ORDER.JITTER.ordinal(), jitterCollection);
		chartCurrent.getXYPlot().setDataset(CURRENT_CHARTS_ORDER.LOSS.ordinal(),
				lossCollection);
		chartCurrent.getXYPlot().setRangeAxis(
				CURRENT_CHARTS_ORDER.JITTER.ordinal(), axisCurrentJitter);
		chartCurrent.getXYPlot().setRangeAxis(
				CURRENT_CHARTS_ORDER.LOSS.ordinal(), axisCurrentLoss);
		// Jitter's axis goes on the left and loss's on the right, so both scales are readable at
		// once over the shared time axis.
		chartCurrent.getXYPlot().setRangeAxisLocation(
				CURRENT_CHARTS_ORDER.JITTER.ordinal(), AxisLocation.TOP_OR_LEFT);
		chartCurrent.getXYPlot().setRangeAxisLocation(
				CURRENT_CHARTS_ORDER.LOSS.ordinal(), AxisLocation.TOP_OR_RIGHT);
		// The explicit mapping ties each dataset to the axis at the same index. Loss counts and
		// jitter values are therefore scaled independently and never share one range.
		chartCurrent.getXYPlot().mapDatasetToRangeAxis(
				CURRENT_CHARTS_ORDER.JITTER.ordinal(),
				CURRENT_CHARTS_ORDER.JITTER.ordinal());
		chartCurrent.getXYPlot().mapDatasetToRangeAxis(
				CURRENT_CHARTS_ORDER.LOSS.ordinal(),
				CURRENT_CHARTS_ORDER.LOSS.ordinal());
		// The jitter renderer draws lines only, red for Rx (series 0) and blue for Tx (series 1).
		// The checkbox text colours below repeat those colours so each box reads as a legend
		// entry.
		final StandardXYItemRenderer jitterCurrentRenderer = new StandardXYItemRenderer(
				StandardXYItemRenderer.LINES);
		jitterCurrentRenderer.setSeriesPaint(0, Color.RED);
		jitterCurrentRenderer.setSeriesPaint(1, Color.BLUE);
		chartCurrent.getXYPlot().setRenderer(
				CURRENT_CHARTS_ORDER.JITTER.ordinal(), jitterCurrentRenderer);
		jchbRxJitter.setForeground(Color.RED.brighter());
		jchbTxJitter.setForeground(Color.BLUE);
		// Loss is drawn as flat bars. StandardXYBarPainter fills them plainly, and both colours
		// have alpha 96 of 255, so overlapping Rx and Tx bars remain visible through each other.
		final XYBarRenderer lossCurrentRenderer = new XYBarRenderer();
		lossCurrentRenderer.setBarPainter(new StandardXYBarPainter());
		lossCurrentRenderer.setSeriesPaint(0, new Color(Color.GREEN.getRed(),
				Color.GREEN.getGreen(), Color.GREEN.getBlue(), 96));
		lossCurrentRenderer.setSeriesPaint(1, new Color(
				Color.MAGENTA.getRed(), Color.MAGENTA.getGreen(),
				Color.MAGENTA.getBlue(), 96));
		lossCurrentRenderer.setGradientPaintTransformer(null);
		lossCurrentRenderer.setMargin(0.0);
		lossCurrentRenderer.setBarAlignmentFactor(0.0);
		lossCurrentRenderer.setShadowVisible(false);
		chartCurrent.getXYPlot().setRenderer(CURRENT_CHARTS_ORDER.LOSS.ordinal(),
				lossCurrentRenderer);
		jchbRxLoss.setForeground(Color.GREEN);
		jchbTxLoss.setForeground(Color.MAGENTA);
		// Gridlines are off and the plot background is fully transparent, so the panel's own
		// background shows behind the series.
		chartCurrent.getXYPlot().setDomainGridlinesVisible(false);
		chartCurrent.getXYPlot().setRangeGridlinesVisible(false);
		chartCurrent.getXYPlot().setBackgroundAlpha(0.0f);
		chartCurrent
				.getXYPlot()
				.getDomainAxis()
				.setLabelFont(
						chartCurrent.getXYPlot().getDomainAxis()
								.getLabelFont().deriveFont(Font.PLAIN, 9));
		chartCurrent
				.getXYPlot()
				.getDomainAxis()
				.setTickLabelFont(
						chartCurrent.getXYPlot().getDomainAxis()
								.getTickLabelFont().deriveFont(Font.PLAIN, 9));
		// Panning is on from the start, and the domain begins at 0 to 60. addCurrentCallDetails
		// replaces that window once real data and a laid-out data area exist.
		chartCurrent.getXYPlot().setDomainPannable(true);
		chartCurrent.getXYPlot().getDomainAxis().setRange(0, 60);
		// The ChartPanel arguments give no properties item and no print item, keep the save item,
		// and leave out zoom menu items and tooltips.
		chartCurrentPanel = new ChartPanel(chartCurrent, false, true, false,
				false, false);
		// Every zoom route is turned off, so the live chart can only be moved by panning, or by
		// the automatic window logic in addCurrentCallDetails.
		chartCurrentPanel.setDomainZoomable(false);
		chartCurrentPanel.setRangeZoomable(false);
		chartCurrentPanel.setMouseZoomable(false);
		chartCurrentPanel.setMouseWheelEnabled(false);
		chartCurrentPanel.setFillZoomRectangle(false);
		chartCurrentPanel.setHorizontalAxisTrace(false);
		chartCurrentPanel.setVerticalAxisTrace(false);
		// A rounded balloon replaces the plain tooltip. It appears after 750 ms and hides after 10
		// × 1000 = 10000 ms. Its text is about Ctrl-drag panning, which setDomainPannable(true)
		// enables.
		ToolTipUtils.balloonToToolTip(new BalloonTip(chartCurrentPanel,
				new JLabel("<html><b>"
						+ I18UIManager.getString("chartstooltip.text",
								"Ctrl - przesuwanie wykresu") + "</b></html>"),
				new RoundedBalloonStyle(2, 2, SystemColor.white,
						SystemColor.windowBorder), new CenteredPositioner(4),
				null), 750, 10 * 1000);
		// jpnlCurrent uses a BorderLayout, so the chart fills the centre between the calls table
		// (NORTH) and the details panel (SOUTH).
		jpnlCurrent.add(chartCurrentPanel, BorderLayout.CENTER);

		// The statistics chart overlays three datasets on one date axis: bandwidth as bars over
		// time periods, and jitter and loss as step lines at instants. Each has its own range
		// axis.
		chartStat = ChartFactory.createXYLineChart(null, null, null, null,
				PlotOrientation.VERTICAL, true, false, false);
		chartStat.getLegend().setItemFont(
				chartStat.getLegend().getItemFont()
						.deriveFont(Font.PLAIN, 9));
		chartStat.getLegend().setLegendItemGraphicPadding(
				new RectangleInsets(0, 12, 0, 2));
		chartStat.getLegend().setFrame(BlockBorder.NONE);
		// TimePeriodValues holds one value per time span (from, to), which XYBarRenderer draws as
		// a bar covering that span. Download is the Rx series (0) and upload is the Tx series (1).
		seriesStatDownload = new TimePeriodValues(
				I18UIManager.getString("seriesStatDownload", "Pasmo Rx"));
		seriesStatUpload = new TimePeriodValues(
				I18UIManager.getString("seriesStatUpload", "Pasmo Tx"));
		bandwidthStatCollection = new TimePeriodValuesCollection(
				seriesStatDownload);
		bandwidthStatCollection.addSeries(seriesStatUpload);
		// Each TimeSeries item sits on a Millisecond period. A TimeSeries keeps its items ordered
		// by time and rejects a second value for the same millisecond.
		seriesStatRxJitter = new TimeSeries(
				I18UIManager.getString("seriesStatRxJitter", "Jitter Rx"));
		seriesStatTxJitter = new TimeSeries(
				I18UIManager.getString("seriesStatTxJitter", "Jitter Tx"));
		jitterStatCollection = new TimeSeriesCollection(seriesStatRxJitter);
		jitterStatCollection.addSeries(seriesStatTxJitter);
		seriesStatRxLoss = new TimeSeries(
				I18UIManager.getString("seriesStatRxLoss", "Pakiety utracone Rx"));
		seriesStatTxLoss = new TimeSeries(
				I18UIManager.getString("seriesStatTxLoss", "Pakiety utracone Tx"));
		lossStatCollection = new TimeSeriesCollection(seriesStatRxLoss);
		lossStatCollection.addSeries(seriesStatTxLoss);
		// All three stat axes auto-range from zero, stay positive, print at most two decimals
		// ("#.##", so 3.456 shows as 3.46) and use 9-point fonts.
		NumberAxis axisBandwidth = new NumberAxis(
				I18UIManager.getString("axisBandwidth", "Pasmo [kbps]"));
		axisBandwidth.setAutoRange(true);
		axisBandwidth.setAutoRangeIncludesZero(true); // Grows as required to
														// include 0 in range
		axisBandwidth.setRangeType(RangeType.POSITIVE);
		axisBandwidth.setNumberFormatOverride(new DecimalFormat("#.##"));
		axisBandwidth.setLabelFont(axisBandwidth.getLabelFont().deriveFont(
				Font.PLAIN, 9));
		axisBandwidth.setTickLabelFont(axisBandwidth.getTickLabelFont()
				.deriveFont(Font.PLAIN, 9));
		NumberAxis axisJitter = new NumberAxis(
				I18UIManager.getString("axisJitter", "Jitter [ms]"));
		axisJitter.setAutoRange(true);
		axisJitter.setAutoRangeIncludesZero(true); // Grows as required to
													// include 0 in range
		axisJitter.setRangeType(RangeType.POSITIVE);
		axisJitter.setNumberFormatOverride(new DecimalFormat("#.##"));
		axisJitter.setLabelFont(axisJitter.getLabelFont().deriveFont(
				Font.PLAIN, 9));
		axisJitter.setTickLabelFont(axisJitter.getTickLabelFont().deriveFont(
				Font.PLAIN, 9));
		NumberAxis axisLoss = new NumberAxis(
				I18UIManager.getString("axisLoss", "Loss [ms]"));
		axisLoss.setAutoRange(true);
		axisLoss.setAutoRangeIncludesZero(true); // Grows as required to include
													// 0 in range
		axisLoss.setRangeType(RangeType.POSITIVE);
		axisLoss.setNumberFormatOverride(new DecimalFormat("#.##"));
		axisLoss.setLabelFont(axisLoss.getLabelFont().deriveFont(Font.PLAIN, 9));
		axisLoss.setTickLabelFont(axisLoss.getTickLabelFont().deriveFont(
				Font.PLAIN, 9));

		// Bandwidth bars have zero margin, no shadow and plain painting. Their look comes from the
		// pattern paints set per series below.
		XYBarRenderer rendererBandwidth = new XYBarRenderer();
		rendererBandwidth.setBarPainter(new StandardXYBarPainter());
		rendererBandwidth.setMargin(0);
		rendererBandwidth
				.setShadowVisible(false);
		// The Rx bandwidth fill is a repeating diagonal stripe instead of a solid colour. The
		// fraction and colour arrays must have equal lengths (17 each). Darker grey (alpha 160)
		// peaks at fractions 0.10, 0.30, 0.50, 0.70 and 0.90 between light grey (alpha 64), and
		// REPEAT tiles that 20-unit cycle across the bar.
		rendererBandwidth.setSeriesPaint(
				0,
				new LinearGradientPaint(
						new Point2D.Float(0, 0),
						new Point2D.Float(20, 20),
						new float[] { 0.00f, 0.05f, 0.10f, 0.15f, 0.25f, 0.30f,
								0.35f, 0.45f, 0.50f, 0.55f, 0.65f, 0.70f,
								0.75f, 0.85f, 0.90f, 0.95f, 1.00f },
						new Color[] {
								new Color(Color.LIGHT_GRAY.getRed(),
										Color.LIGHT_GRAY.getGreen(),
										Color.LIGHT_GRAY.getBlue(), 64),
								new Color(Color.LIGHT_GRAY.getRed(),
										Color.LIGHT_GRAY.getGreen(),
										Color.LIGHT_GRAY.getBlue(), 64),
								new Color(Color.GRAY.getRed(),
										Color.GRAY.getGreen(),
										Color.GRAY.getBlue(), 160),
								new Color(Color.LIGHT_GRAY.getRed(),
										Color.LIGHT_GRAY.getGreen(),
										Color.LIGHT_GRAY.getBlue(), 64),
								new Color(Color.LIGHT_GRAY.getRed(),
										Color.LIGHT_GRAY.getGreen(),
										Color.LIGHT_GRAY.getBlue(), 64),
								new Color(Color.GRAY.getRed(),
										Color.GRAY.getGreen(),
										Color.GRAY.getBlue(), 160),
								new Color(Color.LIGHT_GRAY.getRed(),
										Color.LIGHT_GRAY.getGreen(),
										Color.LIGHT_GRAY.getBlue(), 64),
								new Color(Color.LIGHT_GRAY.getRed(),
										Color.LIGHT_GRAY.getGreen(),
										Color.LIGHT_GRAY.getBlue(), 64),
								new Color(Color.GRAY.getRed(),
										Color.GRAY.getGreen(),
										Color.GRAY.getBlue(), 160),
								new Color(Color.LIGHT_GRAY.getRed(),
										Color.LIGHT_GRAY.getGreen(),
										Color.LIGHT_GRAY.getBlue(), 64),
								new Color(Color.LIGHT_GRAY.getRed(),
										Color.LIGHT_GRAY.getGreen(),
										Color.LIGHT_GRAY.getBlue(), 64),
								new Color(Color.GRAY.getRed(),
										Color.GRAY.getGreen(),
										Color.GRAY.getBlue(), 160),
								new Color(Color.LIGHT_GRAY.getRed(),
										Color.LIGHT_GRAY.getGreen(),
										Color.LIGHT_GRAY.getBlue(), 64),
								new Color(Color.LIGHT_GRAY.getRed(),
										Color.LIGHT_GRAY.getGreen(),
										Color.LIGHT_GRAY.getBlue(), 64),
								new Color(Color.GRAY.getRed(),
										Color.GRAY.getGreen(),
										Color.GRAY.getBlue(), 160),
								new Color(Color.LIGHT_GRAY.getRed(),
										Color.LIGHT_GRAY.getGreen(),
										Color.LIGHT_GRAY.getBlue(), 64),
								new Color(Color.LIGHT_GRAY.getRed(),
										Color.LIGHT_GRAY.getGreen(),
										Color.LIGHT_GRAY.getBlue(), 64) },
						MultipleGradientPaint.CycleMethod.REPEAT));
		// The Tx fill uses the same stops along the other diagonal, from (0,20) to (20,0).
		// Overlapping Rx and Tx bars are hatched in crossing directions, so both stay
		// distinguishable.
		rendererBandwidth.setSeriesPaint(
				1,
				new LinearGradientPaint(
						new Point2D.Float(0, 20),
						new Point2D.Float(20, 0),
						new float[] { 0.00f, 0.05f, 0.10f, 0.15f, 0.25f, 0.30f,
								0.35f, 0.45f, 0.50f, 0.55f, 0.65f, 0.70f,
								0.75f, 0.85f, 0.90f, 0.95f, 1.00f },
						new Color[] {
								new Color(Color.LIGHT_GRAY.getRed(),
										Color.LIGHT_GRAY.getGreen(),
										Color.LIGHT_GRAY.getBlue(), 64),
								new Color(Color.LIGHT_GRAY.getRed(),
										Color.LIGHT_GRAY.getGreen(),
										Color.LIGHT_GRAY.getBlue(), 64),
								new Color(Color.GRAY.getRed(),
										Color.GRAY.getGreen(),
										Color.GRAY.getBlue(), 160),
								new Color(Color.LIGHT_GRAY.getRed(),
										Color.LIGHT_GRAY.getGreen(),
										Color.LIGHT_GRAY.getBlue(), 64),
								new Color(Color.LIGHT_GRAY.getRed(),
										Color.LIGHT_GRAY.getGreen(),
										Color.LIGHT_GRAY.getBlue(), 64),
								new Color(Color.GRAY.getRed(),
										Color.GRAY.getGreen(),
										Color.GRAY.getBlue(), 160),
								new Color(Color.LIGHT_GRAY.getRed(),
										Color.LIGHT_GRAY.getGreen(),
										Color.LIGHT_GRAY.getBlue(), 64),
								new Color(Color.LIGHT_GRAY.getRed(),
										Color.LIGHT_GRAY.getGreen(),
										Color.LIGHT_GRAY.getBlue(), 64),
								new Color(Color.GRAY.getRed(),
										Color.GRAY.getGreen(),
										Color.GRAY.getBlue(), 160),
								new Color(Color.LIGHT_GRAY.getRed(),
										Color.LIGHT_GRAY.getGreen(),
										Color.LIGHT_GRAY.getBlue(), 64),
								new Color(Color.LIGHT_GRAY.getRed(),
										Color.LIGHT_GRAY.getGreen(),
										Color.LIGHT_GRAY.getBlue(), 64),
								new Color(Color.GRAY.getRed(),
										Color.GRAY.getGreen(),
										Color.GRAY.getBlue(), 160),
								new Color(Color.LIGHT_GRAY.getRed(),
										Color.LIGHT_GRAY.getGreen(),
										Color.LIGHT_GRAY.getBlue(), 64),
								new Color(Color.LIGHT_GRAY.getRed(),
										Color.LIGHT_GRAY.getGreen(),
										Color.LIGHT_GRAY.getBlue(), 64),
								new Color(Color.GRAY.getRed(),
										Color.GRAY.getGreen(),
										Color.GRAY.getBlue(), 160),
								new Color(Color.LIGHT_GRAY.getRed(),
										Color.LIGHT_GRAY.getGreen(),
										Color.LIGHT_GRAY.getBlue(), 64),
								new Color(Color.LIGHT_GRAY.getRed(),
										Color.LIGHT_GRAY.getGreen(),
										Color.LIGHT_GRAY.getBlue(), 64) },
						MultipleGradientPaint.CycleMethod.REPEAT));
		// Fixes the legend swatch at 20 by 10, which is large enough to show a piece of the stripe
		// pattern.
		rendererBandwidth.setLegendBar(new Rectangle2D.Double(0, 0, 20, 10));
		// Jitter is drawn as 2-pixel dashed step lines with 6-on, 6-off dashes. Tx uses dash phase
		// 3, which shifts its dashes by half a dash, so where the two lines coincide both colours
		// show in turn.
		XYStepRenderer rendererJitter = new XYStepRenderer();
		rendererJitter.setSeriesPaint(0, Color.RED);
		rendererJitter.setSeriesStroke(0, new BasicStroke(2f,
				BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, new float[] {
						6.0f, 6.0f }, 0.0f));
		rendererJitter.setSeriesPaint(1, Color.BLUE);
		rendererJitter.setSeriesStroke(1, new BasicStroke(2f,
				BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, new float[] {
						6.0f, 6.0f }, 3));
		jchbRxStatJitter.setForeground(Color.RED.brighter());
		jchbTxStatJitter.setForeground(Color.BLUE);
		// Loss uses short 2-on, 2-off dots, green for Rx and magenta for Tx. Tx's phase of 1
		// offsets them the same way the jitter phases do.
		XYStepRenderer rendererLoss = new XYStepRenderer();
		rendererLoss.setSeriesPaint(0, Color.GREEN);
		rendererLoss.setSeriesStroke(0, new BasicStroke(2f,
				BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 2f, new float[] {
						2.0f, 2.0f }, 0));
		rendererLoss.setSeriesPaint(1, Color.MAGENTA);
		rendererLoss.setSeriesStroke(1, new BasicStroke(2f,
				BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 2f, new float[] {
						2.0f, 2.0f }, 1));
		jchbRxStatLoss.setForeground(Color.GREEN);
		jchbTxStatLoss.setForeground(Color.MAGENTA);

		// Datasets, axes, renderers and axis mappings are all bound by STAT_CHARTS_ORDER ordinals.
		// The stat checkbox handlers later fetch renderers by the same numbers.
		chartStat.getXYPlot().setDataset(
				STAT_CHARTS_ORDER.BANDWIDTH.ordinal(), bandwidthStatCollection);
		chartStat.getXYPlot().setDataset(STAT_CHARTS_ORDER.JITTER.ordinal(),
				jitterStatCollection);
		chartStat.getXYPlot().setDataset(STAT_CHARTS_ORDER.LOSS.ordinal(),
				lossStatCollection);
		chartStat.getXYPlot().setRangeAxis(
				STAT_CHARTS_ORDER.BANDWIDTH.ordinal(), axisBandwidth);
		chartStat.getXYPlot().setRangeAxis(STAT_CHARTS_ORDER.JITTER.ordinal(),
				axisJitter);
		chartStat.getXYPlot().setRangeAxis(STAT_CHARTS_ORDER.LOSS.ordinal(),
				axisLoss);
		chartStat.getXYPlot().setRenderer(
				STAT_CHARTS_ORDER.BANDWIDTH.ordinal(), rendererBandwidth);
		chartStat.getXYPlot().setRenderer(STAT_CHARTS_ORDER.JITTER.ordinal(),
				rendererJitter);
		chartStat.getXYPlot().setRenderer(STAT_CHARTS_ORDER.LOSS.ordinal(),
				rendererLoss);
		chartStat.getXYPlot().mapDatasetToRangeAxis(
				STAT_CHARTS_ORDER.BANDWIDTH.ordinal(),
				STAT_CHARTS_ORDER.BANDWIDTH.ordinal());
		chartStat.getXYPlot().mapDatasetToRangeAxis(
				STAT_CHARTS_ORDER.JITTER.ordinal(),
				STAT_CHARTS_ORDER.JITTER.ordinal());
		chartStat.getXYPlot().mapDatasetToRangeAxis(
				STAT_CHARTS_ORDER.LOSS.ordinal(),
				STAT_CHARTS_ORDER.LOSS.ordinal());
		// The DateAxis replaces the default number axis, so the millisecond x values show as
		// "yyyy-MM-dd HH:mm:ss" in the JVM default time zone. Auto range fits it to all three
		// datasets.
		DateAxis axisDate = new DateAxis(null);
		axisDate.setDateFormatOverride(new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss"));
		axisDate.setAutoRange(true);
		chartStat.getXYPlot().setDomainAxis(axisDate);
		chartStat.getXYPlot().setDomainGridlinesVisible(false);
		chartStat.getXYPlot().setRangeGridlinesVisible(false);
		chartStat.getXYPlot().setBackgroundAlpha(0.0f);
		chartStat
				.getXYPlot()
				.getDomainAxis()
				.setLabelFont(
						chartStat.getXYPlot().getDomainAxis().getLabelFont()
								.deriveFont(Font.PLAIN, 9));
		chartStat
				.getXYPlot()
				.getDomainAxis()
				.setTickLabelFont(
						chartStat.getXYPlot().getDomainAxis().getTickLabelFont()
								.deriveFont(Font.PLAIN, 9));
		// Domain panning lets the user shift the time window. Zooming is limited by the ChartPanel
		// subclass below.
		chartStat.getXYPlot().setDomainPannable(true);
		// This subclass allows at most three drag-zooms between two restoreAutoBounds calls. After
		// the third zoom it stops drawing the fill rectangle, so a further drag shows nothing and
		// does nothing.
		chartStatPanel = new ChartPanel(chartStat, false, true, false, false,
				false) {
			// Counts zoom requests since the last reset, and it keeps counting past 3 for ignored
			// drags. restoreAutoBounds sets it back to 0.
			private int zoomCount = 0;

			/**
			 * @see org.jfree.chart.ChartPanel#zoom(java.awt.geom.Rectangle2D)
			 */
			@Override
			public void zoom(Rectangle2D selection) {
				// The post-increment tests the old value. Calls one to three see 0, 1 and 2 and
				// zoom; on the third, the counter reaches 3 and the fill turns off. The fourth
				// call sees 3 and is ignored.
				if (zoomCount++ < 3) {
					super.zoom(selection);
					if (zoomCount >= 3) {
						setFillZoomRectangle(false);
					}
				}
			};

			@Override
			public void restoreAutoBounds() {
				// The count is reset after restoring bounds. A full zoom-out, from the panel or
				// from clearStatCallsPlot, therefore allows three new zooms with the fill shown
				// again.
				super.restoreAutoBounds();
				zoomCount = 0;
				setFillZoomRectangle(true);
			}
		};
		chartStatPanel.setDomainZoomable(false);
		chartStatPanel.setRangeZoomable(false);
		// In JFreeChart, setMouseZoomable(true) switches both domain and range zooming on and
		// turns the fill on, so it overrides the two false calls above. Drag-zoom works in both
		// directions.
		chartStatPanel.setMouseZoomable(true);
		chartStatPanel.setMouseWheelEnabled(false);
		chartStatPanel.setFillZoomRectangle(true);
		chartStatPanel.setHorizontalAxisTrace(false);
		chartStatPanel.setVerticalAxisTrace(false);
		// A fully transparent outline means only the fill marks the drag area. Once the subclass
		// turns the fill off after three zooms, no rectangle is visible at all.
		chartStatPanel.setZoomOutlinePaint(new Color(0, 0, 0, 0));
		ToolTipUtils.balloonToToolTip(new BalloonTip(chartStatPanel,
				new JLabel("<html><b>"
						+ I18UIManager.getString("chartstooltip.text",
								"Ctrl - przesuwanie wykresu") + "</b></html>"),
				new RoundedBalloonStyle(2, 2, SystemColor.white,
						SystemColor.windowBorder), new CenteredPositioner(4),
				null), 750, 10 * 1000);
		// The statistics chart fills the centre of jpnlStat, between the search bar (NORTH) and
		// the Rx/Tx summary (SOUTH).
		jpnlStat.add(chartStatPanel, BorderLayout.CENTER);
	}

	private void initTimer() {
		// A Swing Timer runs its listener on the event dispatch thread, every 10 × 1000 = 10000
		// ms, requesting the current calls list.
		currentTimer = new Timer(10 * 1000, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The controller field is read when the timer fires, not when the listener is
				// made, so the listener can be built before the constructor assigns the
				// controller.
				controller.executeCurrentCallsListRequest();
			}
		});
		// The first tick comes 1000 ms after start. updateView's restart() waits this initial
		// delay again before ticking.
		currentTimer.setInitialDelay(1000);
		currentTimer.setRepeats(true);
		currentTimer.start();
	}

	private void initStacker() {
		// Stacker wraps the tab pane so it can show a message and busy layer over it. The hide
		// hook re-enables only the Find button, deferred to a later event-thread turn.
		stacker = new Stacker(jtbpCalls) {

			@Override
			protected void onHideAction() {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						jbtnFind.setEnabled(true);
					}
				});
			}
		};
		// The busy indicator is turned on and the layer is hidden, so nothing covers the tabs
		// until setStatCallsReceiving(true) shows it.
		stacker.setBusyVisible(true);
		stacker.hideMessageLayer();
		// Added without a constraint, so BorderLayout places the stacker in CENTER, the slot that
		// initComponents gave the tab pane.
		add(stacker);
	}

	@SuppressWarnings("unchecked")
	private void initComponents() {

		jPanel1 = new JPanel();
		jlblStack = new JLabel();
		jcmbEndpointIdx = new JComboBox();
		jlblConnType = new JLabel();
		jcmbConnType = new JComboBox();
		jtbpCalls = new JTabbedPane();
		jpnlStat = new JPanel();
		jpnlTop = new JPanel();
		xdtpFrom = new JXDatePicker();
		xdtpTo = new JXDatePicker();
		jlblDateFrom = new JLabel();
		jlblDateTo = new JLabel();
		jspnFrom = new JSpinner();
		jspnTo = new JSpinner();
		jbtnFind = new JButton();
		jchbPINTests = new JCheckBox();
		jlblConnections = new JLabel();
		jlblConnectionsValue = new JLabel();
		jpnlStatDetails = new JPanel();
		jpnlRxStatDetails = new JPanel();
		jlblRxStatJitter = new JLabel();
		jlblRxStatJitterMin = new JLabel();
		jlblRxStatJitterMax = new JLabel();
		jlblRxStatLoss = new JLabel();
		jlblRxStatLossMin = new JLabel();
		jlblRxStatLossMax = new JLabel();
		jlblRxStatPackets = new JLabel();
		jlblRxStatPacketsValue = new JLabel();
		jlblRxStatLossPackets = new JLabel();
		jlblRxStatLossPacketsValue = new JLabel();
		jchbRxStatDraw = new JCheckBox();
		jchbRxStatJitter = new JCheckBox();
		jchbRxStatLoss = new JCheckBox();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jpnlTxStatDetails = new JPanel();
		jlblTxStatJitter = new JLabel();
		jlblTxStatJitterMin = new JLabel();
		jlblTxStatJitterMax = new JLabel();
		jlblTxStatLoss = new JLabel();
		jlblTxStatLossMin = new JLabel();
		jlblTxStatLossMax = new JLabel();
		jlblTxStatPackets = new JLabel();
		jlblTxStatPacketsValue = new JLabel();
		jlblTxStatLossPackets = new JLabel();
		jlblTxStatLossPacketsValue = new JLabel();
		jchbTxStatDraw = new JCheckBox();
		jchbTxStatJitter = new JCheckBox();
		jchbTxStatLoss = new JCheckBox();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		jpnlCurrent = new JPanel();
		jScrollPane2 = new JScrollPane();
		jtblCurrent = new JXTable();
		jpnlCurrentOpts = new JPanel();
		jlblCodec = new JLabel();
		jlblCodecValue = new JLabel();
		jpnlCurrentDetails = new JPanel();
		jpnlRxDetails = new JPanel();
		jlblRxJitter = new JLabel();
		jlblRxJitterMin = new JLabel();
		jlblRxJitterMax = new JLabel();
		jlblRxJitterAvg = new JLabel();
		jlblRxLoss = new JLabel();
		jlblRxLossMin = new JLabel();
		jlblRxLossMax = new JLabel();
		jlblRxLossAvg = new JLabel();
		jlblRxPackets = new JLabel();
		jlblRxPacketsValue = new JLabel();
		jlblRxLossPackets = new JLabel();
		jlblRxLossPacketsValue = new JLabel();
		jlblRxLossType = new JLabel();
		jlblRxLossTypeValue = new JLabel();
		jlblRxAddress = new JLabel();
		jlblRxAddressValue = new JLabel();
		jchbRxDraw = new JCheckBox();
		jchbRxJitter = new JCheckBox();
		jchbRxLoss = new JCheckBox();
		jlblRxBandwidth = new JLabel();
		jlblRxBandwidthValue = new JLabel();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();
		jpnlTxDetails = new JPanel();
		jlblTxJitter = new JLabel();
		jlblTxJitterMin = new JLabel();
		jlblTxJitterMax = new JLabel();
		jlblTxJitterAvg = new JLabel();
		jlblTxLoss = new JLabel();
		jlblTxLossMin = new JLabel();
		jlblTxLossMax = new JLabel();
		jlblTxLossAvg = new JLabel();
		jlblTxPackets = new JLabel();
		jlblTxPacketsValue = new JLabel();
		jlblTxLossPackets = new JLabel();
		jlblTxLossPacketsValue = new JLabel();
		jlblTxLossType = new JLabel();
		jlblTxLossTypeValue = new JLabel();
		jlblTxAddress = new JLabel();
		jlblTxAddressValue = new JLabel();
		jchbTxDraw = new JCheckBox();
		jchbTxJitter = new JCheckBox();
		jchbTxLoss = new JCheckBox();
		jlblTxBandwidth = new JLabel();
		jlblTxBandwidthValue = new JLabel();
		jLabel7 = new JLabel();
		jLabel8 = new JLabel();

		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		setLayout(new BorderLayout());

		// This text also serves as the fallback in updateLocale, which passes the label's current
		// text as the default for its key.
		jlblStack.setText("Stos");

		// Picking another endpoint ends in jcmbEndpointIdxActionPerformed, which resets the
		// controller and asks the main panel to show this view again.
		jcmbEndpointIdx.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jcmbEndpointIdxActionPerformed(evt);
			}
		});

		jlblConnType.setText("Połączenie");

		// Selecting a connection type ends in jcmbConnTypeActionPerformed, which switches between
		// direct and indirect mode and rebuilds the view the same way.
		jcmbConnType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jcmbConnTypeActionPerformed(evt);
			}
		});

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// The leading container gap of at least 465, growing freely, pushes the connection-type
		// and endpoint selectors to the right edge of the header bar.
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap(465, Short.MAX_VALUE)
										.addComponent(jlblConnType)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jcmbConnType,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addGap(18, 18, 18).addComponent(jlblStack)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jcmbEndpointIdx,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addGap(2, 2, 2)));
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(jcmbEndpointIdx,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(jlblStack)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jcmbConnType,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																jlblConnType))));

		// The header bar sits at NORTH, above the tab pane, which is placed in CENTER at the end
		// of this method.
		add(jPanel1, BorderLayout.NORTH);

		// Tabs run down the left side. Index 0 is the statistics tab and index 1 the live tab, the
		// indices that updateLocale uses for titles.
		jtbpCalls.setTabPlacement(SwingConstants.LEFT);

		jpnlStat.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		jpnlStat.setLayout(new BorderLayout());

		// The date pickers start at today and stay disabled until setStatCallsReceiving(false)
		// unlocks the search inputs.
		xdtpFrom.setDate(new Date());
		xdtpFrom.setEnabled(false);

		xdtpTo.setDate(new Date());
		xdtpTo.setEnabled(false);

		jlblDateFrom.setText("Od");

		jlblDateTo.setText("do");

		// The spinners have no bounds and step by minutes, and the HH:mm:ss editor shows only the
		// time of day. The date part comes from the picker beside each spinner.
		jspnFrom.setModel(new SpinnerDateModel(new Date(), null, null,
				Calendar.MINUTE));
		jspnFrom.setEditor(new JSpinner.DateEditor(jspnFrom, "HH:mm:ss"));
		jspnFrom.setEnabled(false);

		jspnTo.setModel(new SpinnerDateModel(new Date(), null, null,
				Calendar.MINUTE));
		jspnTo.setEditor(new JSpinner.DateEditor(jspnTo, "HH:mm:ss"));
		jspnTo.setEnabled(false);

		// Find starts disabled. It is enabled either by setStatCallsReceiving(false) or by the
		// stacker's hide hook.
		jbtnFind.setText("Szukaj");
		jbtnFind.setEnabled(false);
		jbtnFind.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbtnFindActionPerformed(evt);
			}
		});

		jchbPINTests.setText("Połączenia testowe");
		jchbPINTests.setEnabled(false);

		// The connection-count labels hold one space, so they keep a line's height before
		// setStatCallsDetails fills them.
		jlblConnections.setHorizontalAlignment(SwingConstants.RIGHT);
		jlblConnections.setText(" ");

		jlblConnectionsValue.setHorizontalAlignment(SwingConstants.RIGHT);
		jlblConnectionsValue.setText(" ");

		GroupLayout jpnlTopLayout = new GroupLayout(jpnlTop);
		jpnlTop.setLayout(jpnlTopLayout);
		jpnlTopLayout
				.setHorizontalGroup(jpnlTopLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jpnlTopLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jpnlTopLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addGroup(
																jpnlTopLayout
																		.createSequentialGroup()
																		.addComponent(
																				jlblDateFrom)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				xdtpFrom,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				jspnFrom,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.addGap(18,
																				18,
																				18)
																		.addComponent(
																				jlblDateTo)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				xdtpTo,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				jspnTo,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED,
																				36,
																				Short.MAX_VALUE)
																		.addComponent(
																				jbtnFind))
														.addGroup(
																jpnlTopLayout
																		.createSequentialGroup()
																		.addComponent(
																				jchbPINTests)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED,
																				376,
																				Short.MAX_VALUE)
																		.addComponent(
																				jlblConnections)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				jlblConnectionsValue)))
										.addContainerGap()));
		jpnlTopLayout
				.setVerticalGroup(jpnlTopLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jpnlTopLayout
										.createSequentialGroup()
										.addGroup(
												jpnlTopLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(jlblDateFrom)
														.addComponent(xdtpFrom,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(jspnFrom,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(jlblDateTo)
														.addComponent(xdtpTo,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(jspnTo,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(jbtnFind))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jpnlTopLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jchbPINTests)
														.addComponent(
																jlblConnections)
														.addComponent(
																jlblConnectionsValue))));

		jpnlStat.add(jpnlTop, BorderLayout.NORTH);

		// A one-row, two-column grid places the Rx summary on the left and the Tx summary on the
		// right, at equal width.
		jpnlStatDetails.setLayout(new GridLayout(1, 2));

		jpnlRxStatDetails.setBorder(BorderFactory.createTitledBorder("RX"));

		// Each caption is bold and 2 points smaller than the label's default font; a 12-point
		// default gives 10 points. The value labels are shrunk the same way without bold.
		jlblRxStatJitter.setFont(jlblRxStatJitter.getFont().deriveFont(
				jlblRxStatJitter.getFont().getStyle() | Font.BOLD,
				jlblRxStatJitter.getFont().getSize() - 2));
		jlblRxStatJitter.setText("Jitter:");

		jlblRxStatJitterMin.setFont(jlblRxStatJitterMin.getFont().deriveFont(
				jlblRxStatJitterMin.getFont().getSize() - 2f));
		jlblRxStatJitterMin.setText("Min: -");

		jlblRxStatJitterMax.setFont(jlblRxStatJitterMax.getFont().deriveFont(
				jlblRxStatJitterMax.getFont().getSize() - 2f));
		jlblRxStatJitterMax.setText("Max: -");

		jlblRxStatLoss.setFont(jlblRxStatLoss.getFont().deriveFont(
				jlblRxStatLoss.getFont().getStyle() | Font.BOLD,
				jlblRxStatLoss.getFont().getSize() - 2));
		jlblRxStatLoss.setText("Pakiety utracone:");

		jlblRxStatLossMin.setFont(jlblRxStatLossMin.getFont().deriveFont(
				jlblRxStatLossMin.getFont().getSize() - 2f));
		jlblRxStatLossMin.setText("Min: -");

		jlblRxStatLossMax.setFont(jlblRxStatLossMax.getFont().deriveFont(
				jlblRxStatLossMax.getFont().getSize() - 2f));
		jlblRxStatLossMax.setText("Max: -");

		jlblRxStatPackets.setFont(jlblRxStatPackets.getFont().deriveFont(
				jlblRxStatPackets.getFont().getStyle() | Font.BOLD,
				jlblRxStatPackets.getFont().getSize() - 2));
		jlblRxStatPackets.setText("Ilość pakietów:");

		jlblRxStatPacketsValue.setFont(jlblRxStatPacketsValue.getFont()
				.deriveFont(jlblRxStatPacketsValue.getFont().getSize() - 2f));
		jlblRxStatPacketsValue.setText("-");

		jlblRxStatLossPackets.setFont(jlblRxStatLossPackets.getFont()
				.deriveFont(
						jlblRxStatLossPackets.getFont().getStyle() | Font.BOLD,
						jlblRxStatLossPackets.getFont().getSize() - 2));
		jlblRxStatLossPackets.setText("Ilość pakietów utraconych:");

		jlblRxStatLossPacketsValue.setFont(jlblRxStatLossPacketsValue.getFont()
				.deriveFont(jlblRxStatLossPacketsValue.getFont().getSize() - 2f));
		jlblRxStatLossPacketsValue.setText("-");

		jchbRxStatDraw
				.setFont(jchbRxStatDraw.getFont().deriveFont(
						jchbRxStatDraw.getFont().getSize() - 2f));
		// All Draw boxes and their sub-boxes start selected, matching the renderers' default of
		// all series visible.
		jchbRxStatDraw.setSelected(true);
		jchbRxStatDraw.setText("Rysowanie");
		jchbRxStatDraw.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jchbRxStatDrawActionPerformed(evt);
			}
		});

		jchbRxStatJitter.setFont(jchbRxStatJitter.getFont().deriveFont(
				jchbRxStatJitter.getFont().getSize() - 2f));
		jchbRxStatJitter.setSelected(true);
		jchbRxStatJitter.setText("Jitter");
		jchbRxStatJitter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jchbRxStatJitterActionPerformed(evt);
			}
		});

		jchbRxStatLoss.setFont(jchbRxStatLoss.getFont().deriveFont(
				jchbRxStatLoss.getFont().getSize() - 2f));
		jchbRxStatLoss.setSelected(true);
		jchbRxStatLoss.setText("Pakiety utracone");
		jchbRxStatLoss.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jchbRxStatLossActionPerformed(evt);
			}
		});

		// jLabel1 to jLabel8 only show parentheses around each Jitter/Loss checkbox pair, marking
		// the pair as sub-options of the Draw box before them.
		jLabel1.setText("(");

		jLabel2.setText(")");

		GroupLayout jpnlRxStatDetailsLayout = new GroupLayout(jpnlRxStatDetails);
		jpnlRxStatDetails.setLayout(jpnlRxStatDetailsLayout);
		jpnlRxStatDetailsLayout
				.setHorizontalGroup(jpnlRxStatDetailsLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jpnlRxStatDetailsLayout
										.createSequentialGroup()
										.addComponent(jchbRxStatDraw)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jLabel1)
										.addGap(0, 0, 0)
										.addComponent(jchbRxStatJitter)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jchbRxStatLoss)
										.addGap(0, 0, 0)
										.addComponent(jLabel2))
						.addGroup(
								jpnlRxStatDetailsLayout
										.createSequentialGroup()
										.addComponent(jlblRxStatLoss)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jlblRxStatLossMin)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jlblRxStatLossMax))
						.addGroup(
								jpnlRxStatDetailsLayout
										.createSequentialGroup()
										.addComponent(jlblRxStatPackets)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jlblRxStatPacketsValue))
						.addGroup(
								jpnlRxStatDetailsLayout
										.createSequentialGroup()
										.addComponent(jlblRxStatLossPackets)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jlblRxStatLossPacketsValue))
						.addGroup(
								jpnlRxStatDetailsLayout
										.createSequentialGroup()
										.addComponent(jlblRxStatJitter)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jlblRxStatJitterMin)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jlblRxStatJitterMax)));
		jpnlRxStatDetailsLayout
				.setVerticalGroup(jpnlRxStatDetailsLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jpnlRxStatDetailsLayout
										.createSequentialGroup()
										.addGroup(
												jpnlRxStatDetailsLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jchbRxStatDraw)
														.addComponent(
																jchbRxStatJitter)
														.addComponent(
																jchbRxStatLoss)
														.addComponent(jLabel1)
														.addComponent(jLabel2))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jpnlRxStatDetailsLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jlblRxStatJitter)
														.addComponent(
																jlblRxStatJitterMin)
														.addComponent(
																jlblRxStatJitterMax))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jpnlRxStatDetailsLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jlblRxStatLoss)
														.addComponent(
																jlblRxStatLossMin)
														.addComponent(
																jlblRxStatLossMax))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jpnlRxStatDetailsLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jlblRxStatPackets)
														.addComponent(
																jlblRxStatPacketsValue))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jpnlRxStatDetailsLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jlblRxStatLossPackets)
														.addComponent(
																jlblRxStatLossPacketsValue))));

		jpnlStatDetails.add(jpnlRxStatDetails);

		jpnlTxStatDetails.setBorder(BorderFactory.createTitledBorder("TX"));

		jlblTxStatJitter.setFont(jlblTxStatJitter.getFont().deriveFont(
				jlblTxStatJitter.getFont().getStyle() | Font.BOLD,
				jlblTxStatJitter.getFont().getSize() - 2));
		jlblTxStatJitter.setText("Jitter:");

		jlblTxStatJitterMin.setFont(jlblTxStatJitterMin.getFont().deriveFont(
				jlblTxStatJitterMin.getFont().getSize() - 2f));
		jlblTxStatJitterMin.setText("Min: -");

		jlblTxStatJitterMax.setFont(jlblTxStatJitterMax.getFont().deriveFont(
				jlblTxStatJitterMax.getFont().getSize() - 2f));
		jlblTxStatJitterMax.setText("Max: -");

		jlblTxStatLoss.setFont(jlblTxStatLoss.getFont().deriveFont(
				jlblTxStatLoss.getFont().getStyle() | Font.BOLD,
				jlblTxStatLoss.getFont().getSize() - 2));
		jlblTxStatLoss.setText("Pakiety utracone:");

		jlblTxStatLossMin.setFont(jlblTxStatLossMin.getFont().deriveFont(
				jlblTxStatLossMin.getFont().getSize() - 2f));
		jlblTxStatLossMin.setText("Min: -");

		jlblTxStatLossMax.setFont(jlblTxStatLossMax.getFont().deriveFont(
				jlblTxStatLossMax.getFont().getSize() - 2f));
		jlblTxStatLossMax.setText("Max: -");

		jlblTxStatPackets.setFont(jlblTxStatPackets.getFont().deriveFont(
				jlblTxStatPackets.getFont().getStyle() | Font.BOLD,
				jlblTxStatPackets.getFont().getSize() - 2));
		jlblTxStatPackets.setText("Ilość pakietów:");

		jlblTxStatPacketsValue.setFont(jlblTxStatPacketsValue.getFont()
				.deriveFont(jlblTxStatPacketsValue.getFont().getSize() - 2f));
		jlblTxStatPacketsValue.setText("-");

		jlblTxStatLossPackets.setFont(jlblTxStatLossPackets.getFont()
				.deriveFont(
						jlblTxStatLossPackets.getFont().getStyle() | Font.BOLD,
						jlblTxStatLossPackets.getFont().getSize() - 2));
		jlblTxStatLossPackets.setText("Ilość pakietów utraconych:");

		jlblTxStatLossPacketsValue.setFont(jlblTxStatLossPacketsValue.getFont()
				.deriveFont(jlblTxStatLossPacketsValue.getFont().getSize() - 2f));
		jlblTxStatLossPacketsValue.setText("-");

		jchbTxStatDraw
				.setFont(jchbTxStatDraw.getFont().deriveFont(
						jchbTxStatDraw.getFont().getSize() - 2f));
		jchbTxStatDraw.setSelected(true);
		jchbTxStatDraw.setText("Rysowanie");
		jchbTxStatDraw.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jchbTxStatDrawActionPerformed(evt);
			}
		});

		jchbTxStatJitter.setFont(jchbTxStatJitter.getFont().deriveFont(
				jchbTxStatJitter.getFont().getSize() - 2f));
		jchbTxStatJitter.setSelected(true);
		jchbTxStatJitter.setText("Jitter");
		jchbTxStatJitter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jchbTxStatJitterActionPerformed(evt);
			}
		});

		jchbTxStatLoss.setFont(jchbTxStatLoss.getFont().deriveFont(
				jchbTxStatLoss.getFont().getSize() - 2f));
		jchbTxStatLoss.setSelected(true);
		jchbTxStatLoss.setText("Pakiety utracone");
		jchbTxStatLoss.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jchbTxStatLossActionPerformed(evt);
			}
		});

		jLabel3.setText("(");

		jLabel4.setText(")");

		GroupLayout jpnlTxStatDetailsLayout = new GroupLayout(jpnlTxStatDetails);
		jpnlTxStatDetails.setLayout(jpnlTxStatDetailsLayout);
		jpnlTxStatDetailsLayout
				.setHorizontalGroup(jpnlTxStatDetailsLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jpnlTxStatDetailsLayout
										.createSequentialGroup()
										.addComponent(jchbTxStatDraw)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jLabel3)
										.addGap(0, 0, 0)
										.addComponent(jchbTxStatJitter)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jchbTxStatLoss)
										.addGap(0, 0, 0)
										.addComponent(jLabel4))
						.addGroup(
								jpnlTxStatDetailsLayout
										.createSequentialGroup()
										.addComponent(jlblTxStatJitter)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jlblTxStatJitterMin)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jlblTxStatJitterMax))
						.addGroup(
								jpnlTxStatDetailsLayout
										.createSequentialGroup()
										.addComponent(jlblTxStatLoss)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jlblTxStatLossMin)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jlblTxStatLossMax))
						.addGroup(
								jpnlTxStatDetailsLayout
										.createSequentialGroup()
										.addComponent(jlblTxStatPackets)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jlblTxStatPacketsValue))
						.addGroup(
								jpnlTxStatDetailsLayout
										.createSequentialGroup()
										.addComponent(jlblTxStatLossPackets)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jlblTxStatLossPacketsValue)));
		jpnlTxStatDetailsLayout
				.setVerticalGroup(jpnlTxStatDetailsLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jpnlTxStatDetailsLayout
										.createSequentialGroup()
										.addGroup(
												jpnlTxStatDetailsLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jchbTxStatDraw)
														.addComponent(
																jchbTxStatJitter)
														.addComponent(
																jchbTxStatLoss)
														.addComponent(jLabel3)
														.addComponent(jLabel4))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jpnlTxStatDetailsLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jlblTxStatJitter)
														.addComponent(
																jlblTxStatJitterMin)
														.addComponent(
																jlblTxStatJitterMax))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jpnlTxStatDetailsLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jlblTxStatLoss)
														.addComponent(
																jlblTxStatLossMin)
														.addComponent(
																jlblTxStatLossMax))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jpnlTxStatDetailsLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jlblTxStatPackets)
														.addComponent(
																jlblTxStatPacketsValue))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jpnlTxStatDetailsLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jlblTxStatLossPackets)
														.addComponent(
																jlblTxStatLossPacketsValue))));

		jpnlStatDetails.add(jpnlTxStatDetails);

		// The Rx/Tx statistics summary sits under the chart and stays hidden until
		// setStatCallsDetails.
		jpnlStat.add(jpnlStatDetails, BorderLayout.SOUTH);

		// The statistics tab is added first, so it is tab index 0.
		jtbpCalls.addTab("Statystyczne", jpnlStat);

		jpnlCurrent.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		jpnlCurrent.setLayout(new BorderLayout());

		// The model is installed here, before initTable, so the column model already holds the
		// five TableColumns that initTable and updateLocale look up by ordinal.
		jtblCurrent.setModel(new CurrentTableModel());
		jtblCurrent.setRowHeight(25);
		// With sorting off, view rows equal model rows. The button editor and selection listener
		// pass view rows straight into CurrentTableModel.
		jtblCurrent.setSortable(false);
		// With header reordering off, each view column index equals the enum ordinal used to fetch
		// columns.
		jtblCurrent.getTableHeader().setReorderingAllowed(false);
		// The table's preferred viewport height is three rows (row height 25), leaving the rest of
		// the tab for the chart.
		jtblCurrent.setVisibleRowCount(3);
		jScrollPane2.setViewportView(jtblCurrent);

		// The calls table scrolls at the top, and the chart added in initChart takes the centre.
		jpnlCurrent.add(jScrollPane2, BorderLayout.NORTH);

		jlblCodec.setFont(jlblCodec.getFont().deriveFont(
				jlblCodec.getFont().getStyle() | Font.BOLD,
				jlblCodec.getFont().getSize() - 2));
		jlblCodec.setText("Kodek:");

		jlblCodecValue.setFont(jlblCodecValue.getFont().deriveFont(
				jlblCodecValue.getFont().getSize() - 2f));
		jlblCodecValue.setText("-");

		// The live details use the same two-column grid as the statistics summary, with Rx left
		// and Tx right.
		jpnlCurrentDetails.setLayout(new GridLayout(1, 2));

		jpnlRxDetails.setBorder(BorderFactory.createTitledBorder("RX"));

		jlblRxJitter.setFont(jlblRxJitter.getFont().deriveFont(
				jlblRxJitter.getFont().getStyle() | Font.BOLD,
				jlblRxJitter.getFont().getSize() - 2));
		jlblRxJitter.setText("Jitter:");

		jlblRxJitterMin.setFont(jlblRxJitterMin.getFont().deriveFont(
				jlblRxJitterMin.getFont().getSize() - 2f));
		jlblRxJitterMin.setText("Min: -");

		jlblRxJitterMax.setFont(jlblRxJitterMax.getFont().deriveFont(
				jlblRxJitterMax.getFont().getSize() - 2f));
		jlblRxJitterMax.setText("Max: -");

		jlblRxJitterAvg.setFont(jlblRxJitterAvg.getFont().deriveFont(
				jlblRxJitterAvg.getFont().getSize() - 2f));
		jlblRxJitterAvg.setText("Śr: -");

		jlblRxLoss.setFont(jlblRxLoss.getFont().deriveFont(
				jlblRxLoss.getFont().getStyle() | Font.BOLD,
				jlblRxLoss.getFont().getSize() - 2));
		jlblRxLoss.setText("Pakiety utracone:");

		jlblRxLossMin.setFont(jlblRxLossMin.getFont().deriveFont(
				jlblRxLossMin.getFont().getSize() - 2f));
		jlblRxLossMin.setText("Min: -");

		jlblRxLossMax.setFont(jlblRxLossMax.getFont().deriveFont(
				jlblRxLossMax.getFont().getSize() - 2f));
		jlblRxLossMax.setText("Max: -");

		jlblRxLossAvg.setFont(jlblRxLossAvg.getFont().deriveFont(
				jlblRxLossAvg.getFont().getSize() - 2f));
		jlblRxLossAvg.setText("Śr: -");

		jlblRxPackets.setFont(jlblRxPackets.getFont().deriveFont(
				jlblRxPackets.getFont().getStyle() | Font.BOLD,
				jlblRxPackets.getFont().getSize() - 2));
		jlblRxPackets.setText("Ilość pakietów:");

		jlblRxPacketsValue.setFont(jlblRxPacketsValue.getFont().deriveFont(
				jlblRxPacketsValue.getFont().getSize() - 2f));
		jlblRxPacketsValue.setText("-");

		jlblRxLossPackets.setFont(jlblRxLossPackets.getFont().deriveFont(
				jlblRxLossPackets.getFont().getStyle() | Font.BOLD,
				jlblRxLossPackets.getFont().getSize() - 2));
		jlblRxLossPackets.setText("Ilość pakietów utraconych:");

		jlblRxLossPacketsValue.setFont(jlblRxLossPacketsValue.getFont()
				.deriveFont(jlblRxLossPacketsValue.getFont().getSize() - 2f));
		jlblRxLossPacketsValue.setText("-");

		jlblRxLossType.setFont(jlblRxLossType.getFont().deriveFont(
				jlblRxLossType.getFont().getStyle() | Font.BOLD,
				jlblRxLossType.getFont().getSize() - 2));
		jlblRxLossType.setText("Rodzaj utraty:");

		jlblRxLossTypeValue.setFont(jlblRxLossTypeValue.getFont().deriveFont(
				jlblRxLossTypeValue.getFont().getSize() - 2f));
		jlblRxLossTypeValue.setText("-");

		jlblRxAddress.setFont(jlblRxAddress.getFont().deriveFont(
				jlblRxAddress.getFont().getStyle() | Font.BOLD,
				jlblRxAddress.getFont().getSize() - 2));
		jlblRxAddress.setText("Adres:");

		jlblRxAddressValue.setFont(jlblRxAddressValue.getFont().deriveFont(
				jlblRxAddressValue.getFont().getSize() - 2f));
		jlblRxAddressValue.setText("-");

		jchbRxDraw
				.setFont(jchbRxDraw.getFont().deriveFont(
						jchbRxDraw.getFont().getSize() - 2f));
		jchbRxDraw.setSelected(true);
		jchbRxDraw.setText("Rysowanie");
		jchbRxDraw.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jchbRxDrawActionPerformed(evt);
			}
		});

		jchbRxJitter.setFont(jchbRxJitter.getFont().deriveFont(
				jchbRxJitter.getFont().getSize() - 2f));
		jchbRxJitter.setSelected(true);
		jchbRxJitter.setText("Jitter");
		jchbRxJitter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jchbRxJitterActionPerformed(evt);
			}
		});

		jchbRxLoss.setFont(jchbRxLoss.getFont().deriveFont(
				jchbRxLoss.getFont().getSize() - 2f));
		jchbRxLoss.setSelected(true);
		jchbRxLoss.setText("Pakiety utracone");
		jchbRxLoss.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jchbRxLossActionPerformed(evt);
			}
		});

		jlblRxBandwidth.setFont(jlblRxBandwidth.getFont().deriveFont(
				jlblRxBandwidth.getFont().getStyle() | Font.BOLD,
				jlblRxBandwidth.getFont().getSize() - 2));
		jlblRxBandwidth.setText("Pasmo:");

		jlblRxBandwidthValue.setFont(jlblRxBandwidthValue.getFont().deriveFont(
				jlblRxBandwidthValue.getFont().getSize() - 2f));
		jlblRxBandwidthValue.setText("-");

		jLabel5.setText("(");

		jLabel6.setText(")");

		GroupLayout jpnlRxDetailsLayout = new GroupLayout(jpnlRxDetails);
		jpnlRxDetails.setLayout(jpnlRxDetailsLayout);
		jpnlRxDetailsLayout
				.setHorizontalGroup(jpnlRxDetailsLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jpnlRxDetailsLayout
										.createSequentialGroup()
										.addComponent(jchbRxDraw)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jLabel5)
										.addGap(0, 0, 0)
										.addComponent(jchbRxJitter)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jchbRxLoss)
										.addGap(0, 0, 0)
										.addComponent(jLabel6))
						.addGroup(
								jpnlRxDetailsLayout
										.createSequentialGroup()
										.addComponent(jlblRxAddress)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jlblRxAddressValue)
										.addGap(18, 18, 18)
										.addComponent(jlblRxBandwidth)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jlblRxBandwidthValue))
						.addGroup(
								jpnlRxDetailsLayout
										.createSequentialGroup()
										.addComponent(jlblRxJitter)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jlblRxJitterMin)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jlblRxJitterMax)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jlblRxJitterAvg))
						.addGroup(
								jpnlRxDetailsLayout
										.createSequentialGroup()
										.addComponent(jlblRxLoss)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jlblRxLossMin)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jlblRxLossMax)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jlblRxLossAvg))
						.addGroup(
								jpnlRxDetailsLayout
										.createSequentialGroup()
										.addComponent(jlblRxPackets)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jlblRxPacketsValue))
						.addGroup(
								jpnlRxDetailsLayout
										.createSequentialGroup()
										.addComponent(jlblRxLossPackets)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jlblRxLossPacketsValue))
						.addGroup(
								jpnlRxDetailsLayout
										.createSequentialGroup()
										.addComponent(jlblRxLossType)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jlblRxLossTypeValue)));
		jpnlRxDetailsLayout
				.setVerticalGroup(jpnlRxDetailsLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jpnlRxDetailsLayout
										.createSequentialGroup()
										.addGroup(
												jpnlRxDetailsLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(jchbRxDraw)
														.addComponent(
																jchbRxJitter)
														.addComponent(
																jchbRxLoss)
														.addComponent(jLabel5)
														.addComponent(jLabel6))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jpnlRxDetailsLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jlblRxAddress)
														.addComponent(
																jlblRxAddressValue)
														.addComponent(
																jlblRxBandwidth)
														.addComponent(
																jlblRxBandwidthValue))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jpnlRxDetailsLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jlblRxJitter)
														.addComponent(
																jlblRxJitterMin)
														.addComponent(
																jlblRxJitterMax)
														.addComponent(
																jlblRxJitterAvg))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jpnlRxDetailsLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jlblRxLoss)
														.addComponent(
																jlblRxLossMin)
														.addComponent(
																jlblRxLossMax)
														.addComponent(
																jlblRxLossAvg))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jpnlRxDetailsLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jlblRxPackets)
														.addComponent(
																jlblRxPacketsValue))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jpnlRxDetailsLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jlblRxLossPackets)
														.addComponent(
																jlblRxLossPacketsValue))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jpnlRxDetailsLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jlblRxLossType)
														.addComponent(
																jlblRxLossTypeValue))));

		jpnlCurrentDetails.add(jpnlRxDetails);

		jpnlTxDetails.setBorder(BorderFactory.createTitledBorder("TX"));

		jlblTxJitter.setFont(jlblTxJitter.getFont().deriveFont(
				jlblTxJitter.getFont().getStyle() | Font.BOLD,
				jlblTxJitter.getFont().getSize() - 2));
		jlblTxJitter.setText("Jitter:");

		jlblTxJitterMin.setFont(jlblTxJitterMin.getFont().deriveFont(
				jlblTxJitterMin.getFont().getSize() - 2f));
		jlblTxJitterMin.setText("Min: -");

		jlblTxJitterMax.setFont(jlblTxJitterMax.getFont().deriveFont(
				jlblTxJitterMax.getFont().getSize() - 2f));
		jlblTxJitterMax.setText("Max: -");

		jlblTxJitterAvg.setFont(jlblTxJitterAvg.getFont().deriveFont(
				jlblTxJitterAvg.getFont().getSize() - 2f));
		jlblTxJitterAvg.setText("Śr: -");

		jlblTxLoss.setFont(jlblTxLoss.getFont().deriveFont(
				jlblTxLoss.getFont().getStyle() | Font.BOLD,
				jlblTxLoss.getFont().getSize() - 2));
		jlblTxLoss.setText("Pakiety utracone:");

		jlblTxLossMin.setFont(jlblTxLossMin.getFont().deriveFont(
				jlblTxLossMin.getFont().getSize() - 2f));
		jlblTxLossMin.setText("Min: -");

		jlblTxLossMax.setFont(jlblTxLossMax.getFont().deriveFont(
				jlblTxLossMax.getFont().getSize() - 2f));
		jlblTxLossMax.setText("Max: -");

		jlblTxLossAvg.setFont(jlblTxLossAvg.getFont().deriveFont(
				jlblTxLossAvg.getFont().getSize() - 2f));
		jlblTxLossAvg.setText("Śr: -");

		jlblTxPackets.setFont(jlblTxPackets.getFont().deriveFont(
				jlblTxPackets.getFont().getStyle() | Font.BOLD,
				jlblTxPackets.getFont().getSize() - 2));
		jlblTxPackets.setText("Ilość pakietów:");

		jlblTxPacketsValue.setFont(jlblTxPacketsValue.getFont().deriveFont(
				jlblTxPacketsValue.getFont().getSize() - 2f));
		jlblTxPacketsValue.setText("-");

		jlblTxLossPackets.setFont(jlblTxLossPackets.getFont().deriveFont(
				jlblTxLossPackets.getFont().getStyle() | Font.BOLD,
				jlblTxLossPackets.getFont().getSize() - 2));
		jlblTxLossPackets.setText("Ilość pakietów utraconych:");

		jlblTxLossPacketsValue.setFont(jlblTxLossPacketsValue.getFont()
				.deriveFont(jlblTxLossPacketsValue.getFont().getSize() - 2f));
		jlblTxLossPacketsValue.setText("-");

		jlblTxLossType.setFont(jlblTxLossType.getFont().deriveFont(
				jlblTxLossType.getFont().getStyle() | Font.BOLD,
				jlblTxLossType.getFont().getSize() - 2));
		jlblTxLossType.setText("Rodzaj utraty:");

		jlblTxLossTypeValue.setFont(jlblTxLossTypeValue.getFont().deriveFont(
				jlblTxLossTypeValue.getFont().getSize() - 2f));
		jlblTxLossTypeValue.setText("-");

		jlblTxAddress.setFont(jlblTxAddress.getFont().deriveFont(
				jlblTxAddress.getFont().getStyle() | Font.BOLD,
				jlblTxAddress.getFont().getSize() - 2));
		jlblTxAddress.setText("Adres:");

		jlblTxAddressValue.setFont(jlblTxAddressValue.getFont().deriveFont(
				jlblTxAddressValue.getFont().getSize() - 2f));
		jlblTxAddressValue.setText("-");

		jchbTxDraw
				.setFont(jchbTxDraw.getFont().deriveFont(
						jchbTxDraw.getFont().getSize() - 2f));
		jchbTxDraw.setSelected(true);
		jchbTxDraw.setText("Rysowanie");
		jchbTxDraw.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jchbTxDrawActionPerformed(evt);
			}
		});

		jchbTxJitter.setFont(jchbTxJitter.getFont().deriveFont(
				jchbTxJitter.getFont().getSize() - 2f));
		jchbTxJitter.setSelected(true);
		jchbTxJitter.setText("Jitter");
		jchbTxJitter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jchbTxJitterActionPerformed(evt);
			}
		});

		jchbTxLoss.setFont(jchbTxLoss.getFont().deriveFont(
				jchbTxLoss.getFont().getSize() - 2f));
		jchbTxLoss.setSelected(true);
		jchbTxLoss.setText("Pakiety utracone");
		jchbTxLoss.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jchbTxLossActionPerformed(evt);
			}
		});

		jlblTxBandwidth.setFont(jlblTxBandwidth.getFont().deriveFont(
				jlblTxBandwidth.getFont().getStyle() | Font.BOLD,
				jlblTxBandwidth.getFont().getSize() - 2));
		jlblTxBandwidth.setText("Pasmo:");

		jlblTxBandwidthValue.setFont(jlblTxBandwidthValue.getFont().deriveFont(
				jlblTxBandwidthValue.getFont().getSize() - 2f));
		jlblTxBandwidthValue.setText("-");

		jLabel7.setText("(");

		jLabel8.setText(")");

		GroupLayout jpnlTxDetailsLayout = new GroupLayout(jpnlTxDetails);
		jpnlTxDetails.setLayout(jpnlTxDetailsLayout);
		jpnlTxDetailsLayout
				.setHorizontalGroup(jpnlTxDetailsLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jpnlTxDetailsLayout
										.createSequentialGroup()
										.addComponent(jchbTxDraw)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jLabel7)
										.addGap(0, 0, 0)
										.addComponent(jchbTxJitter)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jchbTxLoss)
										.addGap(0, 0, 0)
										.addComponent(jLabel8))
						.addGroup(
								jpnlTxDetailsLayout
										.createSequentialGroup()
										.addComponent(jlblTxAddress)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jlblTxAddressValue)
										.addGap(18, 18, 18)
										.addComponent(jlblTxBandwidth)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jlblTxBandwidthValue))
						.addGroup(
								jpnlTxDetailsLayout
										.createSequentialGroup()
										.addComponent(jlblTxJitter)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jlblTxJitterMin)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jlblTxJitterMax)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jlblTxJitterAvg))
						.addGroup(
								jpnlTxDetailsLayout
										.createSequentialGroup()
										.addComponent(jlblTxLoss)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jlblTxLossMin)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jlblTxLossMax)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jlblTxLossAvg))
						.addGroup(
								jpnlTxDetailsLayout
										.createSequentialGroup()
										.addComponent(jlblTxPackets)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jlblTxPacketsValue))
						.addGroup(
								jpnlTxDetailsLayout
										.createSequentialGroup()
										.addComponent(jlblTxLossPackets)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jlblTxLossPacketsValue))
						.addGroup(
								jpnlTxDetailsLayout
										.createSequentialGroup()
										.addComponent(jlblTxLossType)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jlblTxLossTypeValue)));
		jpnlTxDetailsLayout
				.setVerticalGroup(jpnlTxDetailsLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jpnlTxDetailsLayout
										.createSequentialGroup()
										.addGroup(
												jpnlTxDetailsLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(jchbTxDraw)
														.addComponent(
																jchbTxJitter)
														.addComponent(
																jchbTxLoss)
														.addComponent(jLabel7)
														.addComponent(jLabel8))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jpnlTxDetailsLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jlblTxAddress)
														.addComponent(
																jlblTxAddressValue)
														.addComponent(
																jlblTxBandwidth)
														.addComponent(
																jlblTxBandwidthValue))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jpnlTxDetailsLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jlblTxJitter)
														.addComponent(
																jlblTxJitterMin)
														.addComponent(
																jlblTxJitterMax)
														.addComponent(
																jlblTxJitterAvg))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jpnlTxDetailsLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jlblTxLoss)
														.addComponent(
																jlblTxLossMin)
														.addComponent(
																jlblTxLossMax)
														.addComponent(
																jlblTxLossAvg))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jpnlTxDetailsLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jlblTxPackets)
														.addComponent(
																jlblTxPacketsValue))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jpnlTxDetailsLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jlblTxLossPackets)
														.addComponent(
																jlblTxLossPacketsValue))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jpnlTxDetailsLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jlblTxLossType)
														.addComponent(
																jlblTxLossTypeValue))));

		jpnlCurrentDetails.add(jpnlTxDetails);

		GroupLayout jpnlCurrentOptsLayout = new GroupLayout(jpnlCurrentOpts);
		jpnlCurrentOpts.setLayout(jpnlCurrentOptsLayout);
		jpnlCurrentOptsLayout
				.setHorizontalGroup(jpnlCurrentOptsLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jpnlCurrentOptsLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(jlblCodec)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jlblCodecValue)
										.addContainerGap(474, Short.MAX_VALUE))
						.addComponent(jpnlCurrentDetails,
								GroupLayout.DEFAULT_SIZE, 529, Short.MAX_VALUE));
		jpnlCurrentOptsLayout
				.setVerticalGroup(jpnlCurrentOptsLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jpnlCurrentOptsLayout
										.createSequentialGroup()
										.addGroup(
												jpnlCurrentOptsLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(jlblCodec)
														.addComponent(
																jlblCodecValue))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(jpnlCurrentDetails,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)));

		// The codec line and the Rx/Tx details sit under the live chart.
		jpnlCurrent.add(jpnlCurrentOpts, BorderLayout.SOUTH);

		// The live tab is added second, so it is tab index 1.
		jtbpCalls.addTab("Chwilowe", jpnlCurrent);

		// The tab pane goes in CENTER. initStacker then adds the stacker, which wraps this tab
		// pane, to the same slot.
		add(jtbpCalls, BorderLayout.CENTER);
	}

	/**
	 * The master Rx toggle for the live chart. Turning it off hides Rx jitter and loss and
	 * disables their sub-boxes. Turning it on restores exactly the sub-series whose boxes are
	 * still checked, since a disabled box keeps its checked state.
	 */
	private void jchbRxDrawActionPerformed(ActionEvent evt) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The work runs on a later event-thread turn, after the click event finishes, so
				// the checkbox states read here are final.
				jchbRxJitter.setEnabled(jchbRxDraw.isSelected());
				jchbRxLoss.setEnabled(jchbRxDraw.isSelected());
				if (jchbRxDraw.isSelected()) {
					chartCurrent.getXYPlot()
							.getRenderer(CURRENT_CHARTS_ORDER.JITTER.ordinal())
							.setSeriesVisible(0, jchbRxJitter.isSelected());
					chartCurrent.getXYPlot()
							.getRenderer(CURRENT_CHARTS_ORDER.LOSS.ordinal())
							.setSeriesVisible(0, jchbRxLoss.isSelected());
				} else {
					chartCurrent.getXYPlot()
							.getRenderer(CURRENT_CHARTS_ORDER.JITTER.ordinal())
							.setSeriesVisible(0, false);
					chartCurrent.getXYPlot()
							.getRenderer(CURRENT_CHARTS_ORDER.LOSS.ordinal())
							.setSeriesVisible(0, false);
				}
			}
		});
	}

	/**
	 * Hides or shows series 0 (Rx) of the jitter renderer. The box is disabled while Rx Draw is
	 * off, so this runs only when Rx drawing is on.
	 */
	private void jchbRxJitterActionPerformed(ActionEvent evt) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				chartCurrent.getXYPlot()
						.getRenderer(CURRENT_CHARTS_ORDER.JITTER.ordinal())
						.setSeriesVisible(0, jchbRxJitter.isSelected());
			}
		});
	}

	private void jchbRxLossActionPerformed(ActionEvent evt) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				chartCurrent.getXYPlot()
						.getRenderer(CURRENT_CHARTS_ORDER.LOSS.ordinal())
						.setSeriesVisible(0, jchbRxLoss.isSelected());
			}
		});
	}

	/**
	 * The same master toggle as the Rx one, applied to series index 1 (Tx) of both live renderers.
	 */
	private void jchbTxDrawActionPerformed(ActionEvent evt) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				jchbTxJitter.setEnabled(jchbTxDraw.isSelected());
				jchbTxLoss.setEnabled(jchbTxDraw.isSelected());
				if (jchbTxDraw.isSelected()) {
					chartCurrent.getXYPlot()
							.getRenderer(CURRENT_CHARTS_ORDER.JITTER.ordinal())
							.setSeriesVisible(1, jchbTxJitter.isSelected());
					chartCurrent.getXYPlot()
							.getRenderer(CURRENT_CHARTS_ORDER.LOSS.ordinal())
							.setSeriesVisible(1, jchbTxLoss.isSelected());
				} else {
					chartCurrent.getXYPlot()
							.getRenderer(CURRENT_CHARTS_ORDER.JITTER.ordinal())
							.setSeriesVisible(1, false);
					chartCurrent.getXYPlot()
							.getRenderer(CURRENT_CHARTS_ORDER.LOSS.ordinal())
							.setSeriesVisible(1, false);
				}
			}
		});
	}

	private void jchbTxJitterActionPerformed(ActionEvent evt) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				chartCurrent.getXYPlot()
						.getRenderer(CURRENT_CHARTS_ORDER.JITTER.ordinal())
						.setSeriesVisible(1, jchbTxJitter.isSelected());
			}
		});
	}

	private void jchbTxLossActionPerformed(ActionEvent evt) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				chartCurrent.getXYPlot()
						.getRenderer(CURRENT_CHARTS_ORDER.LOSS.ordinal())
						.setSeriesVisible(1, jchbTxLoss.isSelected());
			}
		});
	}

	/**
	 * The search sends the date part from each picker and the time of day from each spinner as
	 * separate Date values, plus the test-calls flag. The controller receives the four values as
	 * given.
	 */
	private void jbtnFindActionPerformed(ActionEvent evt) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				controller.getCallsHistoryRequest(xdtpFrom.getDate(),
						(Date) jspnFrom.getValue(), xdtpTo.getDate(),
						(Date) jspnTo.getValue(), jchbPINTests.isSelected());
			}
		});
	}

	/**
	 * Toggles Rx jitter, series 0 of the statistics renderer at index 1. Unlike its neighbours, it
	 * does this directly on the calling thread.
	 */
	private void jchbRxStatJitterActionPerformed(ActionEvent evt) {
		chartStat.getXYPlot()
				.getRenderer(STAT_CHARTS_ORDER.JITTER.ordinal())
				.setSeriesVisible(0, jchbRxStatJitter.isSelected());
	}

	private void jchbRxStatLossActionPerformed(ActionEvent evt) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				chartStat.getXYPlot()
						.getRenderer(STAT_CHARTS_ORDER.LOSS.ordinal())
						.setSeriesVisible(0, jchbRxStatLoss.isSelected());
			}
		});
	}

	private void jchbTxStatJitterActionPerformed(ActionEvent evt) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				chartStat.getXYPlot()
						.getRenderer(STAT_CHARTS_ORDER.JITTER.ordinal())
						.setSeriesVisible(1, jchbTxStatJitter.isSelected());
			}
		});
	}

	private void jchbTxStatLossActionPerformed(ActionEvent evt) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				chartStat.getXYPlot()
						.getRenderer(STAT_CHARTS_ORDER.LOSS.ordinal())
						.setSeriesVisible(1, jchbTxStatLoss.isSelected());
			}
		});
	}

	/**
	 * The master Rx toggle for the statistics chart also drives the Rx bandwidth bars, which have
	 * no sub-box of their own. Jitter and loss follow their sub-boxes while Draw is on and are
	 * hidden while it is off.
	 */
	private void jchbRxStatDrawActionPerformed(ActionEvent evt) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				jchbRxStatJitter.setEnabled(jchbRxStatDraw.isSelected());
				jchbRxStatLoss.setEnabled(jchbRxStatDraw.isSelected());
				// Bandwidth visibility follows the Draw box directly, before the branch, because
				// the branch below covers only jitter and loss.
				chartStat
						.getXYPlot()
						.getRenderer(STAT_CHARTS_ORDER.BANDWIDTH.ordinal())
						.setSeriesVisible(0, jchbRxStatDraw.isSelected());
				if (jchbRxStatDraw.isSelected()) {
					chartStat
							.getXYPlot()
							.getRenderer(STAT_CHARTS_ORDER.JITTER.ordinal())
							.setSeriesVisible(0, jchbRxStatJitter.isSelected());
					chartStat.getXYPlot()
							.getRenderer(STAT_CHARTS_ORDER.LOSS.ordinal())
							.setSeriesVisible(0, jchbRxStatLoss.isSelected());
				} else {
					chartStat.getXYPlot()
							.getRenderer(STAT_CHARTS_ORDER.JITTER.ordinal())
							.setSeriesVisible(0, false);
					chartStat.getXYPlot()
							.getRenderer(STAT_CHARTS_ORDER.LOSS.ordinal())
							.setSeriesVisible(0, false);
				}
			}
		});
	}

	/**
	 * Same as the Rx statistics toggle, for series index 1 (Tx) of all three statistics renderers.
	 */
	private void jchbTxStatDrawActionPerformed(ActionEvent evt) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				jchbTxStatJitter.setEnabled(jchbTxStatDraw.isSelected());
				jchbTxStatLoss.setEnabled(jchbTxStatDraw.isSelected());
				chartStat
						.getXYPlot()
						.getRenderer(STAT_CHARTS_ORDER.BANDWIDTH.ordinal())
						.setSeriesVisible(1, jchbTxStatDraw.isSelected());
				if (jchbTxStatDraw.isSelected()) {
					chartStat
							.getXYPlot()
							.getRenderer(STAT_CHARTS_ORDER.JITTER.ordinal())
							.setSeriesVisible(1, jchbTxStatJitter.isSelected());
					chartStat.getXYPlot()
							.getRenderer(STAT_CHARTS_ORDER.LOSS.ordinal())
							.setSeriesVisible(1, jchbTxStatLoss.isSelected());
				} else {
					chartStat.getXYPlot()
							.getRenderer(STAT_CHARTS_ORDER.JITTER.ordinal())
							.setSeriesVisible(1, false);
					chartStat.getXYPlot()
							.getRenderer(STAT_CHARTS_ORDER.LOSS.ordinal())
							.setSeriesVisible(1, false);
				}
			}
		});
	}

	/**
	 * The combo items are the Map.Entry<Integer, String> values added by updateEndpoints, so the
	 * unchecked cast holds for every item this class adds. A null selection, as while the list is
	 * rebuilt, is ignored.
	 */
	private void jcmbEndpointIdxActionPerformed(ActionEvent evt) {
		if (jcmbEndpointIdx.getSelectedItem() != null) {
			final Map.Entry<Integer, String> item = (Map.Entry<Integer, String>) jcmbEndpointIdx
					.getSelectedItem();
			// Choosing the endpoint that is already active does nothing. Otherwise the new index
			// is stored globally, the controller is disposed, and the main panel is asked on a
			// later event-thread turn to show this view again.
			if (item.getKey().intValue() != LibraPC.getController()
					.getActiveEndpointIdx()) {
				LibraPC.getController().setActiveEndpointIdx(item.getKey().intValue());
				controller.disposeRequest();
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						LibraPC.mainPanel.getController()
								.voipDiagnosticStatisticsShowRequest(true);
					}
				});
			}
		}
	}

	/**
	 * Index 0 means direct connection and index 1 indirect, matching the item order added in
	 * updateLocale and the index set in updateEndpoints. There is no comparison with the current
	 * setting, so every action event with a selection stores the mode and rebuilds the view.
	 */
	private void jcmbConnTypeActionPerformed(ActionEvent evt) {
		if (jcmbConnType.getSelectedIndex() > -1) {
			LibraPC.getController().setDirectConnect(
					jcmbConnType.getSelectedIndex() == 0);
			controller.disposeRequest();
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					LibraPC.mainPanel.getController()
							.voipDiagnosticStatisticsShowRequest(true);
				}
			});
		}
	}

	/**
	 * Stops the refresh timer but keeps it, so updateView can restart it later. After disposeView
	 * has set the timer to null, this does nothing.
	 */
	public void stopRefreshThread() {
		if (currentTimer != null) {
			if (currentTimer.isRunning()) {
				currentTimer.stop();
			}
		}
	}

	/**
	 * Applies localised text to every static label, tab, border, table header and combo item, with
	 * Polish fallbacks. Called from the constructor and from localeChanged. Value labels filled by
	 * the callbacks are not touched.
	 */
	private void updateLocale() {
		stacker.setMessage(I18UIManager.getString("stacker.text",
				"pobieranie danych"));
		// Tab titles are set by position: 0 is the statistics tab and 1 the live tab, following
		// the order of addTab in initComponents.
		jtbpCalls.setTitleAt(0,
				I18UIManager.getString("jtbpCalls.0", "Statystyczne"));
		jtbpCalls.setTitleAt(1, I18UIManager.getString("jtbpCalls.1", "Chwilowe"));
		jlblDateFrom
				.setText(I18UIManager.getString("jlblDateFrom.text", "Od"));
		jlblDateTo.setText(I18UIManager.getString("jlblDateTo.text", "do"));
		// Each picker's locale is set to the I18UIManager locale. The DateFormat set in initDate
		// remains in place.
		xdtpFrom.setLocale(I18UIManager.Instance().getLocale());
		xdtpTo.setLocale(I18UIManager.Instance().getLocale());
		jchbPINTests.setText(I18UIManager.getString("jchbPINTests.text",
				"Połączenia testowe"));
		jbtnFind.setText(I18UIManager.getString("jbtnFind.text", "Szukaj"));
		((TitledBorder) jpnlRxStatDetails.getBorder())
				.setTitle(I18UIManager.getString("jpnlRxStatDetails.title", "Rx"));
		((TitledBorder) jpnlTxStatDetails.getBorder())
				.setTitle(I18UIManager.getString("jpnlTxStatDetails.title", "Tx"));
		jchbRxStatDraw.setText(I18UIManager.getString("jchbRxStatDraw.text",
				"Rysowanie"));
		jchbTxStatDraw.setText(I18UIManager.getString("jchbTxStatDraw.text",
				"Rysowanie"));
		jchbRxStatJitter.setText(I18UIManager.getString("jchbRxStatJitter.text",
				"Jitter"));
		jchbTxStatJitter.setText(I18UIManager.getString("jchbTxStatJitter.text",
				"Jitter"));
		jchbRxStatLoss.setText(I18UIManager.getString("jchbRxStatLoss.text",
				"Pakiety utracone"));
		jchbTxStatLoss.setText(I18UIManager.getString("jchbTxStatLoss.text",
				"Pakiety utracone"));
		jlblRxStatJitter.setText(I18UIManager.getString("jlblRxStatJitter.text",
				"Jitter:"));
		jlblTxStatJitter.setText(I18UIManager.getString("jlblTxStatJitter.text",
				"Jitter:"));
		jlblRxStatLoss.setText(I18UIManager.getString("jlblRxStatLoss.text",
				"Pakiety utracone:"));
		jlblTxStatLoss.setText(I18UIManager.getString("jlblTxStatLoss.text",
				"Pakiety utracone:"));
		jlblRxStatPackets.setText(I18UIManager.getString("jlblRxStatPackets.text",
				"Ilość pakietów:"));
		jlblTxStatPackets.setText(I18UIManager.getString("jlblTxStatPackets.text",
				"Ilość pakietów:"));
		jlblRxStatLossPackets.setText(I18UIManager.getString(
				"jlblRxStatLossPackets.text", "Ilość pakietów utraconych:"));
		jlblTxStatLossPackets.setText(I18UIManager.getString(
				"jlblTxStatLossPackets.text", "Ilość pakietów utraconych:"));
		jlblCodec.setText(I18UIManager.getString("jlblCodec.text", "Kodek:"));
		((TitledBorder) jpnlRxDetails.getBorder())
				.setTitle(I18UIManager.getString("jpnlRxDetails.title", "Rx"));
		((TitledBorder) jpnlTxDetails.getBorder())
				.setTitle(I18UIManager.getString("jpnlTxDetails.title", "Tx"));
		jchbRxDraw.setText(I18UIManager.getString("jchbRxDraw.text", "Rysowanie"));
		jchbTxDraw.setText(I18UIManager.getString("jchbTxDraw.text", "Rysowanie"));
		jchbRxJitter.setText(I18UIManager.getString("jchbRxJitter.text", "Jitter"));
		jchbTxJitter.setText(I18UIManager.getString("jchbTxJitter.text", "Jitter"));
		jchbRxLoss.setText(I18UIManager.getString("jchbRxLoss.text",
				"Pakiety utracone"));
		jchbTxLoss.setText(I18UIManager.getString("jchbTxLoss.text",
				"Pakiety utracone"));
		jlblRxJitter.setText(I18UIManager.getString("jlblRxJitter.text",
				"Jitter:"));
		jlblTxJitter.setText(I18UIManager.getString("jlblTxJitter.text",
				"Jitter:"));
		jlblRxLoss.setText(I18UIManager.getString("jlblRxLoss.text",
				"Pakiety utracone:"));
		jlblTxLoss.setText(I18UIManager.getString("jlblTxLoss.text",
				"Pakiety utracone:"));
		jlblRxPackets.setText(I18UIManager.getString("jlblRxPackets.text",
				"Ilość pakietów:"));
		jlblTxPackets.setText(I18UIManager.getString("jlblTxPackets.text",
				"Ilość pakietów:"));
		jlblRxLossPackets.setText(I18UIManager.getString("jlblRxLossPackets.text",
				"Ilość pakietów utraconych:"));
		jlblTxLossPackets.setText(I18UIManager.getString("jlblTxLossPackets.text",
				"Ilość pakietów utraconych:"));
		jlblRxLossType.setText(I18UIManager.getString("jlblRxLossType.text",
				"Rodzaj utraty:"));
		jlblTxLossType.setText(I18UIManager.getString("jlblTxLossType.text",
				"Rodzaj utraty:"));
		jlblRxAddress
				.setText(I18UIManager.getString("jlblRxAddress.test", "Adres:"));
		jlblTxAddress
				.setText(I18UIManager.getString("jlblTxAddress.test", "Adres:"));
		jlblRxBandwidth.setText(I18UIManager.getString("jlblRxBandwidth.text",
				"Pasmo:"));
		jlblTxBandwidth.setText(I18UIManager.getString("jlblRxBandwidth.text",
				"Pasmo:"));
		// Writing the enum headers changes them for every instance of this view, because enum
		// constants are shared.
		CurrentColumnHeader.CALLIN.setHeader(I18UIManager.getString(
				"CurrentColumnHeader.CALLIN", "Przychodzący"));
		CurrentColumnHeader.CALLOUT.setHeader(I18UIManager.getString(
				"CurrentColumnHeader.CALLOUT", "Wychodzący"));
		CurrentColumnHeader.DATE.setHeader(I18UIManager.getString(
				"CurrentColumnHeader.DATE", "Czas rozpoczęcia"));
		CurrentColumnHeader.IP.setHeader(I18UIManager.getString(
				"CurrentColumnHeader.IP", "Adres SIP"));
		CurrentColumnHeader.SHOW.setHeader(I18UIManager.getString(
				"CurrentColumnHeader.SHOW", "Podgląd"));
		// TableColumn objects keep the header copied when the model was set, so each new enum text
		// must also be pushed into its column. Using the ordinal as the column index relies on
		// reordering staying off.
		jtblCurrent
				.getTableHeader()
				.getColumnModel()
				.getColumn(CurrentColumnHeader.CALLIN.ordinal())
				.setHeaderValue(CurrentColumnHeader.CALLIN.getHeader());
		jtblCurrent
				.getTableHeader()
				.getColumnModel()
				.getColumn(CurrentColumnHeader.CALLOUT.ordinal())
				.setHeaderValue(CurrentColumnHeader.CALLOUT.getHeader());
		jtblCurrent
				.getTableHeader()
				.getColumnModel()
				.getColumn(CurrentColumnHeader.DATE.ordinal())
				.setHeaderValue(CurrentColumnHeader.DATE.getHeader());
		jtblCurrent
				.getTableHeader()
				.getColumnModel()
				.getColumn(CurrentColumnHeader.IP.ordinal())
				.setHeaderValue(CurrentColumnHeader.IP.getHeader());
		jtblCurrent
				.getTableHeader()
				.getColumnModel()
				.getColumn(CurrentColumnHeader.SHOW.ordinal())
				.setHeaderValue(CurrentColumnHeader.SHOW.getHeader());
		// With no entry for this key, the label keeps its current text, "Stos" on the first call.
		jlblStack.setText(I18UIManager.getString("jlblStack.text",
				jlblStack.getText()));
		// The listeners are detached so that rebuilding the items does not call
		// jcmbConnTypeActionPerformed, which would store a connection mode and dispose the
		// controller.
		ActionListener[] actionListeners = jcmbConnType.getActionListeners();
		for (ActionListener al : actionListeners) {
			jcmbConnType.removeActionListener(al);
		}
		// The index is captured before the items are removed. On the first call the combo is
		// empty, so it is -1. DefaultComboBoxModel selects the first item added to an empty model,
		// and setSelectedIndex(-1) clears that again, leaving the choice to updateEndpoints.
		int selectedItemIndex = jcmbConnType.getSelectedIndex();
		jcmbConnType.removeAllItems();
		jcmbConnType
				.addItem(I18UIManager.getString("ConnType.direct",
						"bezpośrednio z kartą VoIP"));
		jcmbConnType
				.addItem(I18UIManager.getString("ConnType.indirect",
						"pośrednio przez kartę PROC"));
		jcmbConnType.setSelectedIndex(selectedItemIndex);
		// The listeners are re-attached in their original order only after the selection is
		// settled, so none of them sees the rebuild.
		for (ActionListener al : actionListeners) {
			jcmbConnType.addActionListener(al);
		}
	}

	/**
	 * Stops and drops the refresh timer, disposes the controller and releases the stacker. With
	 * the timer null, later updateView and stopRefreshThread calls skip it, but they still reach
	 * the final controller field.
	 */
	public void disposeView() {
		if (currentTimer != null) {
			currentTimer.stop();
			currentTimer = null;
		}
		if (controller != null) {
			controller.disposeRequest();
		}
		if (stacker != null) {
			stacker.disposeStacker();
		}
	}

	/**
	 * An unavailable configuration only triggers an error dialog. The timer restart and the
	 * endpoint request still run afterwards.
	 */
	public void updateView() {
		if (!LibraPC.getController().isVoipDiagnosticsAvailable()) {
			InternalDialog.showError(LibraPCController.MSG_VOIP_CONFIG_CHANGED);
		}
		if (currentTimer != null) {
			// restart() cancels any pending tick and waits the 1000 ms initial delay before the
			// next list request.
			currentTimer.restart();
		}
		if (controller != null) {
			// The endpoint list comes back through updateEndpoints, which fills the selector combo
			// boxes.
			controller.updateEndpointsRequest();
		}
	}

	@Override
	public void updateEndpoints(List<Map.Entry<Integer, String>> endpoints) {
		// The endpoint combo's listeners are detached while it is refilled, so adding items and
		// setting the selection does not run jcmbEndpointIdxActionPerformed and reset the
		// controller.
		ActionListener[] actionListeners = jcmbEndpointIdx.getActionListeners();
		for (ActionListener al : actionListeners) {
			jcmbEndpointIdx.removeActionListener(al);
		}
		jcmbEndpointIdx.removeAllItems();
		// If no endpoint matches the active index, the first entry is selected. An empty list
		// leaves no selection.
		int activeIdx = 0;
		// Compares each endpoint key with the active index and does not stop at a match, so with
		// duplicate keys the last one wins. For keys [3, 5, 7] with 5 active, entry 1 is selected.
		for (int i = 0; i < endpoints.size(); i++) {
			final Map.Entry<Integer, String> ep = endpoints.get(i);
			jcmbEndpointIdx.addItem(ep);
			if (ep.getKey().intValue() == LibraPC.getController()
					.getActiveEndpointIdx()) {
				activeIdx = i;
			}
		}
		// The guard skips setSelectedIndex when there are no items, since no index is valid for an
		// empty combo.
		if (jcmbEndpointIdx.getItemCount() > 0) {
			jcmbEndpointIdx.setSelectedIndex(activeIdx);
		}
		for (ActionListener al : actionListeners) {
			jcmbEndpointIdx.addActionListener(al);
		}
		// The connection-type combo gets the same detach and re-attach treatment, so showing the
		// stored mode does not write it back and rebuild the view.
		actionListeners = jcmbConnType.getActionListeners();
		for (ActionListener al : actionListeners) {
			jcmbConnType.removeActionListener(al);
		}
		// A stored direct mode selects index 0, and indirect selects index 1, the order in which
		// updateLocale adds the two items.
		jcmbConnType.setSelectedIndex(LibraPC.getController()
				.getDirectConnect() ? 0 : 1);
		for (ActionListener al : actionListeners) {
			jcmbConnType.addActionListener(al);
		}
	}

	/**
	 * Delegates to updateLocale. The final localised fragment fields such as I18_MS keep their
	 * values from construction.
	 */
	public void localeChanged() {
		updateLocale();
	}

	public void hideLevelImposedComponents() {
	}

	/**
	 * Appends one row and fires the insert event. The controller's refresh calls
	 * clearCurrentCallsData, then this once per call, then setCurrentCallsSelectedItem.
	 */
	@Override
	public void addCurrentCallsData(VoIPCurrentCallsData data) {
		((CurrentTableModel) jtblCurrent.getModel()).addRow(data);
	}

	/**
	 * Empties the table, which clears the selection. The saved uid is kept for
	 * setCurrentCallsSelectedItem.
	 */
	@Override
	public void clearCurrentCallsData() {
		((CurrentTableModel) jtblCurrent.getModel()).clearRows();
	}

	/**
	 * Reselects the row of the saved call after a refresh. If that call is missing, nothing is
	 * selected, but the uid stays saved, so the call is reselected if it returns in a later list.
	 */
	@Override
	public void setCurrentCallsSelectedItem() {
		if (((CurrentTableModel) jtblCurrent.getModel())
				.getSavedSelectedUidRow() >= 0) {
			// Selecting the row fires the selection listener, which saves the same uid again, so
			// the saved value is unchanged.
			jtblCurrent.setRowSelectionInterval(
					((CurrentTableModel) jtblCurrent.getModel())
							.getSavedSelectedUidRow(),
					((CurrentTableModel) jtblCurrent.getModel())
							.getSavedSelectedUidRow());
		}
	}

	/**
	 * Adds one sample of the chosen live call. It shows the hidden panels on first use, slides or
	 * holds the time window, appends the four chart points and refreshes every Rx/Tx label.
	 */
	@Override
	public void addCurrentCallDetails(int time, VoIPCurrentCallData data) {
		// The first sample after clearCurrentCallPlot makes the details, chart and codec labels
		// visible again.
		if (!jpnlCurrentDetails.isVisible()) {
			jpnlCurrentDetails.setVisible(true);
		}
		if (!chartCurrentPanel.isVisible()) {
			chartCurrentPanel.setVisible(true);
		}
		if (!jlblCodec.isVisible()) {
			jlblCodec.setVisible(true);
			jlblCodecValue.setVisible(true);
		}
		// Autoscaling
		double min = 0;
		// The window width in domain units is half the data area's pixel width, so 600 px gives a
		// window of 300. Before layout the width is 0. With time 5, min and max then both become
		// 5, and the max > min check skips setRange.
		double max = chartCurrentPanel.getScreenDataArea().getWidth() / 2;
		final double range = chartCurrentPanel.getScreenDataArea().getWidth() / 2;
		final double maxScreen = chartCurrent.getXYPlot().getDomainAxis()
				.getRange().getUpperBound();
		final double minScreen = chartCurrent.getXYPlot().getDomainAxis()
				.getRange().getLowerBound();
		// With a window of 300 and time 320: if the axis upper bound is at least 319, the view
		// follows the data and becomes [20, 320]. If the user panned back, a negative lower bound
		// gives [0, 300], and otherwise the panned view is kept.
		if (time >= max) {
			if (maxScreen >= time - 1) { // Nastąpiło przekroczenie prawej
											// granicy
				min = time - range;
				max = time;
			} else {
				if (minScreen < 0) { // Jesteśmy na samym początku
					min = 0;
					max = range;
				} else {
					min = minScreen;
					max = maxScreen;
				}
			}
			// Panning is allowed only after the data outgrows one window, so the user can scroll
			// back through earlier seconds.
			if (!chartCurrent.getXYPlot().isDomainPannable()) {
				chartCurrent.getXYPlot().setDomainPannable(true);
			}
		} else {
			// While the data still fits in one window, panning is switched off and the window
			// stays [0, width / 2].
			if (chartCurrent.getXYPlot().isDomainPannable()) {
				chartCurrent.getXYPlot().setDomainPannable(false);
			}
		}
		// The check avoids setting an empty or inverted range, which happens when the data area
		// has no width yet.
		if (max > min) {
			chartCurrent.getXYPlot().getDomainAxis().setRange(min, max);
			// The fixed auto range keeps later auto-ranging, such as restoreAutoBounds, at the
			// same window length.
			chartCurrent.getXYPlot().getDomainAxis().setFixedAutoRange(range);
		}
		// Add new data
		seriesRxJitter.add(time, data.getRxJitter());
		// These XYSeries were built with the single-name constructor, so they sort by x and accept
		// duplicate x values. A repeated time adds another point instead of replacing one.
		seriesTxJitter.add(time, data.getTxJitter());
		seriesRxLoss.add(time, data.getRxLossCurrent());
		seriesTxLoss.add(time, data.getTxLossCurrent());
		// Info panel
		jlblRxAddressValue.setText(data.getRxAddress());
		// The address, packet-count and loss labels below show the sample's raw values with no
		// rounding.
		jlblTxAddressValue.setText(data.getTxAddress());
		jlblRxPacketsValue.setText(String.valueOf(data.getRxPackets()));
		jlblTxPacketsValue.setText(String.valueOf(data.getTxPackets()));
		// The loss percentage is computed in float and rounded. For 3 lost of 200 packets, 1.5
		// rounds to 2 and the label reads "3 (2%)". With 0 packets, 0/0 gives NaN and shows 0%,
		// while a nonzero loss gives Infinity and shows Integer.MAX_VALUE.
		jlblRxLossPacketsValue.setText(String.format("%d (%d%s)",
				data.getRxLoss(),
				Math.round(100f * data.getRxLoss() / data.getRxPackets()), "%"));
		// Both flags give the two words joined by a comma, one flag gives one word, and neither
		// gives "-".
		if (data.isRxLossTypeBurst() && data.isRxLossTypeRandom()) {
			jlblRxLossTypeValue.setText(I18_LOSSBURST + "," + I18_LOSSRANDOM);
		} else if (data.isRxLossTypeBurst()) {
			jlblRxLossTypeValue.setText(I18_LOSSBURST);
		} else if (data.isRxLossTypeRandom()) {
			jlblRxLossTypeValue.setText(I18_LOSSRANDOM);
		} else {
			jlblRxLossTypeValue.setText("-");
		}
		// The unit is appended with no space, e.g. "Min: 3ms" with the fallback texts. The loss
		// min/max/avg labels use the same millisecond unit.
		jlblRxJitterAvg.setText(I18_AVG + " " + data.getRxJitter_avg()
				+ I18_MS);
		jlblRxJitterMax.setText(I18_MAX + " " + data.getRxJitter_max()
				+ I18_MS);
		jlblRxJitterMin.setText(I18_MIN + " " + data.getRxJitter_min()
				+ I18_MS);
		jlblRxLossAvg.setText(I18_AVG + " " + data.getRxLoss_avg() + I18_MS);
		jlblRxLossMax.setText(I18_MAX + " " + data.getRxLoss_max() + I18_MS);
		jlblRxLossMin.setText(I18_MIN + " " + data.getRxLoss_min() + I18_MS);
		// RTCP frame
		if (data.isRtcpFrame()) {
			// Tx loss, loss type and Tx jitter or loss min/max/avg are filled only when the sample
			// is an RTCP frame. Otherwise they show "-". Tx packets and the Tx address above are
			// set in both cases.
			jlblTxLossPacketsValue.setText(String.format("%d (%d%s)",
					data.getTxLoss(),
					Math.round(100f * data.getTxLoss() / data.getTxPackets()),
					"%"));
			if (data.isTxLossTypeBurst() && data.isTxLossTypeRandom()) {
				jlblTxLossTypeValue.setText(I18_LOSSBURST + ","
						+ I18_LOSSRANDOM);
			} else if (data.isTxLossTypeBurst()) {
				jlblTxLossTypeValue.setText(I18_LOSSBURST);
			} else if (data.isTxLossTypeRandom()) {
				jlblTxLossTypeValue.setText(I18_LOSSRANDOM);
			} else {
				jlblTxLossTypeValue.setText("-");
			}
			jlblTxJitterAvg.setText(I18_AVG + " " + data.getTxJitter_avg()
					+ I18_MS);
			jlblTxJitterMax.setText(I18_MAX + " " + data.getTxJitter_max()
					+ I18_MS);
			jlblTxJitterMin.setText(I18_MIN + " " + data.getTxJitter_min()
					+ I18_MS);
			jlblTxLossAvg.setText(I18_AVG + " " + data.getTxLoss_avg()
					+ I18_MS);
			jlblTxLossMax.setText(I18_MAX + " " + data.getTxLoss_max()
					+ I18_MS);
			jlblTxLossMin.setText(I18_MIN + " " + data.getTxLoss_min()
					+ I18_MS);
		} else {
			jlblTxLossPacketsValue.setText("-");
			jlblTxLossTypeValue.setText("-");
			jlblTxJitterAvg.setText("-");
			jlblTxJitterMax.setText("-");
			jlblTxJitterMin.setText("-");
			jlblTxLossAvg.setText("-");
			jlblTxLossMax.setText("-");
			jlblTxLossMin.setText("-");
		}
		// Shows the codec text as the sample gives it.
		jlblCodecValue.setText(data.getEncoding());
		// Bandwidth is divided by 1000 and printed with two decimals, so 64000 shows as "64.00
		// kbps". String.format uses the default locale, so the decimal separator may be a comma.
		jlblRxBandwidthValue.setText(String.format("%1.2f %s",
				data.getRxBandwidth() / 1000f, I18_KBPS));
		jlblTxBandwidthValue.setText(String.format("%1.2f %s",
				data.getTxBandwidth() / 1000f, I18_KBPS));
	}

	@Override
	public void disconnectedCurrentCall() {
	}

	@Override
	public void clearCurrentCallPlot() {
		// Deferred to the event thread. It hides the live details and chart, empties all four
		// series, resets every value label to "-" and restores auto bounds, so the next call
		// starts from a fresh window.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				jpnlCurrentDetails.setVisible(false);
				jlblCodec.setVisible(false);
				jlblCodecValue.setVisible(false);
				seriesRxJitter.clear();
				seriesTxJitter.clear();
				seriesRxLoss.clear();
				seriesTxLoss.clear();
				jlblCodecValue.setText("-");
				jlblRxBandwidthValue.setText("-");
				jlblTxBandwidthValue.setText("-");
				jlblRxAddressValue.setText("-");
				jlblRxJitterAvg.setText("-");
				jlblRxJitterMax.setText("-");
				jlblRxJitterMin.setText("-");
				jlblRxLossAvg.setText("-");
				jlblRxLossMax.setText("-");
				jlblRxLossMin.setText("-");
				jlblRxLossPacketsValue.setText("-");
				jlblRxLossTypeValue.setText("-");
				jlblRxPacketsValue.setText("-");
				jlblTxAddressValue.setText("-");
				jlblTxJitterAvg.setText("-");
				jlblTxJitterMax.setText("-");
				jlblTxJitterMin.setText("-");
				jlblTxLossAvg.setText("-");
				jlblTxLossMax.setText("-");
				jlblTxLossMin.setText("-");
				jlblTxLossPacketsValue.setText("-");
				jlblTxLossTypeValue.setText("-");
				jlblTxPacketsValue.setText("-");
				// restoreAutoBounds runs before the panel is hidden, so the next call's first
				// sample sees an auto-ranged axis rather than the old call's panned window.
				chartCurrentPanel.restoreAutoBounds();
				chartCurrentPanel.setVisible(false);
			}
		});
	}

	/**
	 * Fills the statistics summary with totals and extremes from a finished search and shows it if
	 * hidden.
	 */
	@Override
	public void setStatCallsDetails(int connections, int rxSumPackets,
			int rxSumLoss, int rxSumJitter_Min, int rxSumJitter_Max,
			int rxSumLoss_Min, int rxSumLoss_Max, int txSumPackets,
			int txSumLoss, int txSumJitter_Min, int txSumJitter_Max,
			int txSumLoss_Min, int txSumLoss_Max) {
		if (!jpnlStatDetails.isVisible()) {
			jpnlStatDetails.setVisible(true);
		}
		// The caption is set only here, so before the first search it remains the single space
		// from initComponents.
		jlblConnections.setText(I18UIManager.getString("jlblConnections.text",
				"Znalezionych połączeń:"));
		// The loss labels below use the same float rounding as the live view: 5 lost of 400
		// packets gives 1.25, which rounds to 1, so "5 (1%)". A packet total of 0 shows 0% for no
		// loss and Integer.MAX_VALUE% otherwise.
		jlblConnectionsValue.setText(String.valueOf(connections));
		// Rx
		jlblRxStatPacketsValue.setText(String.valueOf(rxSumPackets));
		// Tx
		jlblTxStatPacketsValue.setText(String.valueOf(txSumPackets));
		// Rx
		jlblRxStatLossPacketsValue.setText(String.format("%d (%d%s)", rxSumLoss,
				Math.round(100f * rxSumLoss / rxSumPackets), "%"));
		// Tx
		jlblTxStatLossPacketsValue.setText(String.format("%d (%d%s)", txSumLoss,
				Math.round(100f * txSumLoss / txSumPackets), "%"));
		// Rx
		jlblRxStatJitterMax.setText(I18_MAX + " " + rxSumJitter_Max + I18_MS);
		jlblRxStatJitterMin.setText(I18_MIN + " " + rxSumJitter_Min + I18_MS);
		jlblRxStatLossMax.setText(I18_MAX + " " + rxSumLoss_Max + I18_MS);
		jlblRxStatLossMin.setText(I18_MIN + " " + rxSumLoss_Min + I18_MS);
		// Tx
		jlblTxStatJitterMax.setText(I18_MAX + " " + txSumJitter_Max + I18_MS);
		jlblTxStatJitterMin.setText(I18_MIN + " " + txSumJitter_Min + I18_MS);
		jlblTxStatLossMax.setText(I18_MAX + " " + txSumLoss_Max + I18_MS);
		jlblTxStatLossMin.setText(I18_MIN + " " + txSumLoss_Min + I18_MS);
	}

	/**
	 * Appends bandwidth bars for the search result: download to the Rx series and upload to the Tx
	 * series. The previous search's bars are removed beforehand by clearStatCallsPlot.
	 */
	@Override
	public void setStatCallsBandwidths(
			VoIPStatisticsTimePeriodValue[] downloadValues,
			VoIPStatisticsTimePeriodValue[] uploadValues) {
		// The chart becomes visible when the first of the three data callbacks arrives.
		if (!chartStatPanel.isVisible()) {
			chartStatPanel.setVisible(true);
		}
		// Each value becomes one bar spanning from getFrom to getTo. SimpleTimePeriod rejects an
		// end before its start with IllegalArgumentException.
		for (VoIPStatisticsTimePeriodValue data : downloadValues) {
			seriesStatDownload.add(new SimpleTimePeriod(data.getFrom(), data
					.getTo()), data.getValue());
		}
		for (VoIPStatisticsTimePeriodValue data : uploadValues) {
			seriesStatUpload.add(new SimpleTimePeriod(data.getFrom(), data
					.getTo()), data.getValue());
		}
	}

	/**
	 * Appends jitter points at millisecond instants. TimeSeries keeps them in time order whatever
	 * order they arrive in, and throws SeriesException if two values fall in the same millisecond
	 * of one series.
	 */
	@Override
	public void setStatCallsJitters(VoIPStatisticsTimeValue[] rxJitterValues,
			VoIPStatisticsTimeValue[] txJitterValues) {
		if (!chartStatPanel.isVisible()) {
			chartStatPanel.setVisible(true);
		}
		for (VoIPStatisticsTimeValue data : rxJitterValues) {
			seriesStatRxJitter.add(new Millisecond(data.getDate()),
					data.getValue());
		}
		for (VoIPStatisticsTimeValue data : txJitterValues) {
			seriesStatTxJitter.add(new Millisecond(data.getDate()),
					data.getValue());
		}
	}

	/**
	 * Same handling as the jitter callback for the loss series, with the same rule of one value
	 * per millisecond in each series.
	 */
	@Override
	public void setStatCallsLoss(VoIPStatisticsTimeValue[] rxLossValues,
			VoIPStatisticsTimeValue[] txLossValues) {
		if (!chartStatPanel.isVisible()) {
			chartStatPanel.setVisible(true);
		}
		for (VoIPStatisticsTimeValue data : rxLossValues) {
			seriesStatRxLoss.add(new Millisecond(data.getDate()),
					data.getValue());
		}
		for (VoIPStatisticsTimeValue data : txLossValues) {
			seriesStatTxLoss.add(new Millisecond(data.getDate()),
					data.getValue());
		}
	}

	/**
	 * When true, shows the busy message layer and disables every search input. When false, hides
	 * the layer and enables them again. Both branches run on a later event-thread turn.
	 */
	@Override
	public void setStatCallsReceiving(boolean state) {
		if (state) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					stacker.setMessage(RECEIVINGMSG);
					stacker.setBusyVisible(true);
					stacker.showMessageLayer();
					jbtnFind.setEnabled(false);
					xdtpFrom.setEnabled(false);
					xdtpTo.setEnabled(false);
					jspnFrom.setEnabled(false);
					jspnTo.setEnabled(false);
					jchbPINTests.setEnabled(false);
				}
			});
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					stacker.hideMessageLayer();
					jbtnFind.setEnabled(true);
					xdtpFrom.setEnabled(true);
					xdtpTo.setEnabled(true);
					jspnFrom.setEnabled(true);
					jspnTo.setEnabled(true);
					jchbPINTests.setEnabled(true);
				}
			});
		}
	}

	/**
	 * Updates the message in place. With the fallback text, a value of 42 reads "pobieranie danych
	 * 42%". The value is shown as given, with no clamping to 0 to 100.
	 */
	@Override
	public void setStatCallsReceivingProgress(int value) {
		stacker.setMessage(RECEIVINGMSG + String.format(" %d%s", value, "%"));
	}

	@Override
	public void clearStatCallsPlot() {
		// Waits for the clearing, so that the caller adds the new search's points after it.
		try {
			// invokeAndWait throws an Error when called on the event dispatch thread, so the
			// caller must run on another thread.
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					jpnlStatDetails.setVisible(false);
					// TimePeriodValues has no clear(), so every item is deleted by index range.
					// The guard avoids an invalid range of 0 to -1 when a series is already empty.
					if (seriesStatDownload.getItemCount() > 0) {
						seriesStatDownload.delete(0,
								seriesStatDownload.getItemCount() - 1);
					}
					if (seriesStatUpload.getItemCount() > 0) {
						seriesStatUpload.delete(0,
								seriesStatUpload.getItemCount() - 1);
					}
					seriesStatRxJitter.clear();
					seriesStatTxJitter.clear();
					seriesStatRxLoss.clear();
					seriesStatTxLoss.clear();
					// restoreAutoBounds resets the subclass's zoom count and fill flag, so a new
					// search allows three fresh zooms.
					chartStatPanel.restoreAutoBounds();
					chartStatPanel.setVisible(false);
				}
			});
		} catch (InterruptedException | InvocationTargetException ex) {
			// An interrupt or a failure inside the clearing task is only logged, and the caller
			// goes on to add the next search's data.
			PLogger.get().log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * The date picker and the time spinner get the same instant. The picker shows its date and the
	 * spinner its time of day, so a search started at once begins exactly at the earliest call.
	 */
	@Override
	public void setFirstCallDate(Calendar calendar) {
		xdtpFrom.setDate(calendar.getTime());
		jspnFrom.setValue(calendar.getTime());
	}

	/**
	 * Replaces the busy layer with the error message and no busy indicator. The search inputs keep
	 * the state that setStatCallsReceiving last gave them.
	 */
	@Override
	public void setStatCallsException() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				stacker.setMessage(ERRORMSG);
				stacker.setBusyVisible(false);
				stacker.showMessageLayer();
			}
		});
	}

	/**
	 * jLabel1 to jLabel8 only hold the parentheses around each Jitter/Loss checkbox pair.
	 */
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JPanel jPanel1;
	private JScrollPane jScrollPane2;
	private JButton jbtnFind;
	private JCheckBox jchbPINTests;
	private JCheckBox jchbRxDraw;
	private JCheckBox jchbRxJitter;
	private JCheckBox jchbRxLoss;
	private JCheckBox jchbRxStatDraw;
	private JCheckBox jchbRxStatJitter;
	private JCheckBox jchbRxStatLoss;
	private JCheckBox jchbTxDraw;
	private JCheckBox jchbTxJitter;
	private JCheckBox jchbTxLoss;
	private JCheckBox jchbTxStatDraw;
	private JCheckBox jchbTxStatJitter;
	private JCheckBox jchbTxStatLoss;
	/**
	 * Holds two localised strings added by updateLocale. Index 0 is direct connection and index 1
	 * indirect.
	 */
	private JComboBox jcmbConnType;
	/**
	 * Holds the Map.Entry<Integer, String> items added by updateEndpoints. The key is the endpoint
	 * index compared with the active one.
	 */
	private JComboBox jcmbEndpointIdx;
	private JLabel jlblCodec;
	private JLabel jlblCodecValue;
	private JLabel jlblConnType;
	private JLabel jlblConnections;
	private JLabel jlblConnectionsValue;
	private JLabel jlblDateFrom;
	private JLabel jlblDateTo;
	private JLabel jlblRxAddress;
	private JLabel jlblRxAddressValue;
	private JLabel jlblRxBandwidth;
	private JLabel jlblRxBandwidthValue;
	private JLabel jlblRxJitter;
	private JLabel jlblRxJitterAvg;
	private JLabel jlblRxJitterMax;
	private JLabel jlblRxJitterMin;
	private JLabel jlblRxLoss;
	private JLabel jlblRxLossAvg;
	private JLabel jlblRxLossMax;
	private JLabel jlblRxLossMin;
	private JLabel jlblRxLossPackets;
	private JLabel jlblRxLossPacketsValue;
	private JLabel jlblRxLossType;
	private JLabel jlblRxLossTypeValue;
	private JLabel jlblRxPackets;
	private JLabel jlblRxPacketsValue;
	private JLabel jlblRxStatJitter;
	private JLabel jlblRxStatJitterMax;
	private JLabel jlblRxStatJitterMin;
	private JLabel jlblRxStatLoss;
	private JLabel jlblRxStatLossMax;
	private JLabel jlblRxStatLossMin;
	private JLabel jlblRxStatLossPackets;
	private JLabel jlblRxStatLossPacketsValue;
	private JLabel jlblRxStatPackets;
	private JLabel jlblRxStatPacketsValue;
	private JLabel jlblStack;
	private JLabel jlblTxAddress;
	private JLabel jlblTxAddressValue;
	private JLabel jlblTxBandwidth;
	private JLabel jlblTxBandwidthValue;
	private JLabel jlblTxJitter;
	private JLabel jlblTxJitterAvg;
	private JLabel jlblTxJitterMax;
	private JLabel jlblTxJitterMin;
	private JLabel jlblTxLoss;
	private JLabel jlblTxLossAvg;
	private JLabel jlblTxLossMax;
	private JLabel jlblTxLossMin;
	private JLabel jlblTxLossPackets;
	private JLabel jlblTxLossPacketsValue;
	private JLabel jlblTxLossType;
	private JLabel jlblTxLossTypeValue;
	private JLabel jlblTxPackets;
	private JLabel jlblTxPacketsValue;
	private JLabel jlblTxStatJitter;
	private JLabel jlblTxStatJitterMax;
	private JLabel jlblTxStatJitterMin;
	private JLabel jlblTxStatLoss;
	private JLabel jlblTxStatLossMax;
	private JLabel jlblTxStatLossMin;
	private JLabel jlblTxStatLossPackets;
	private JLabel jlblTxStatLossPacketsValue;
	private JLabel jlblTxStatPackets;
	private JLabel jlblTxStatPacketsValue;
	private JPanel jpnlCurrent;
	private JPanel jpnlCurrentDetails;
	private JPanel jpnlCurrentOpts;
	private JPanel jpnlRxDetails;
	private JPanel jpnlRxStatDetails;
	private JPanel jpnlStat;
	private JPanel jpnlStatDetails;
	private JPanel jpnlTop;
	private JPanel jpnlTxDetails;
	private JPanel jpnlTxStatDetails;
	private JSpinner jspnFrom;
	private JSpinner jspnTo;
	private JXTable jtblCurrent;
	private JTabbedPane jtbpCalls;
	private JXDatePicker xdtpFrom;
	private JXDatePicker xdtpTo;
	/**
	 * Shown only while a live call has data. addCurrentCallDetails reads its data area width to
	 * size the time window.
	 */
	private ChartPanel chartCurrentPanel;
	private ChartPanel chartStatPanel;
	private JFreeChart chartCurrent;
	private JFreeChart chartStat;
	private XYSeriesCollection jitterCollection;
	private XYSeriesCollection lossCollection;
	/**
	 * Index 0 in jitterCollection and lossCollection. Its x values are the time values given to
	 * addCurrentCallDetails.
	 */
	private XYSeries seriesRxJitter;
	private XYSeries seriesTxJitter;
	private XYSeries seriesRxLoss;
	private XYSeries seriesTxLoss;
	private TimePeriodValuesCollection bandwidthStatCollection;
	/**
	 * The Rx bandwidth series, index 0 in bandwidthStatCollection. It is emptied by range deletion
	 * in clearStatCallsPlot.
	 */
	private TimePeriodValues seriesStatDownload;
	private TimePeriodValues seriesStatUpload;
	private TimeSeriesCollection jitterStatCollection;
	private TimeSeriesCollection lossStatCollection;
	private TimeSeries seriesStatRxJitter;
	private TimeSeries seriesStatTxJitter;
	private TimeSeries seriesStatRxLoss;
	private TimeSeries seriesStatTxLoss;
	/**
	 * Set once in the constructor, after the widgets but before initDate.
	 */
	private final VoIPStatisticsDiagnosticsController controller;
	/**
	 * Periodic request for the live-calls list. It is null after disposeView, which every caller
	 * checks for.
	 */
	private Timer currentTimer;
	/**
	 * Overlay above the tab pane that shows the busy, progress and error messages of the
	 * statistics search.
	 */
	private Stacker stacker;
}
