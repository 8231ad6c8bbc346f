/*
 * Prints a JTable as paged Java2D output through the Printable callback. Each page gets a header
 * with the print time, page number, titles and server information, a boxed grid of the included
 * columns, and a footer with a product line and logo. Callers set the table, column widths and
 * options through the setters before printing. On the first print call the relative column widths
 * become pixels and the row ranges of all pages are computed into pageBreaks; later calls reuse
 * both, so the settings should not change once printing starts. Optional summary lines go on the
 * last page.
 */
package pl.solletec.Libra.LibraPC.swing.printer;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JTable;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

public class PrinterController implements Printable {

    /**
     * Taken once in the constructor, so every page shows the same timestamp.
     */
    private final Date printDate;

    /**
     * Lets callers rewrite a cell's text before it is fitted to the column. It receives the column
     * index and the cell value already converted to text.
     */
    public static abstract class PrintColumnsRenderer {

        public abstract String renderColumn(int column, String value);
    }
    private String headerTitle = "";
    private String headerTitleDetails = "";
    /**
     * Header height in pixels, reserved when computing rows per page; the column header baseline
     * is also drawn at y 90.
     */
    private final int headerHeight = 90;
    private JTable table;
    private PrintColumnsRenderer renderer = null;
    /**
     * Cumulative end-row indices, one per page: page n prints rows from entry n-1 (or 0) up to
     * entry n. Null until the first print call fills it.
     */
    private int pageBreaks[] = null;
    /**
     * Indexed by table column, so it needs an entry for every column, excluded ones included. It
     * holds fractions of the page width until the first print call rounds them down to pixels.
     */
    private float columnsWidths[] = null;

    private boolean details = false;
    /**
     * Column whose values group rows into sections when details is set.
     */
    private int detailsColumn = -1;
    private String summary[];
    private String summaryTitle[];
    private Image Logo;
    /**
     * Orders the section keys; with null the TreeMap uses natural String order.
     */
    private Comparator comparator = null;
    private HashSet<Integer> excludedColumns = null;

    public PrinterController() {
        try {
            // Loaded from the classpath; a failed read leaves the logo null.
            Logo = ImageIO.read(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/solletec_logo.png"));
        } catch (IOException ex) {
            Logo = null;
        }
        printDate = new Date();
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public void setHeaderTitleDetails(String headerTitleDetails) {
        this.headerTitleDetails = headerTitleDetails;
    }

    public void setDetails(boolean details) {
        this.details = details;
    }

    public void setDetailsColumn(int detailsColumn) {
        this.detailsColumn = detailsColumn;
    }

    public void setDetailsComparator(Comparator c) {
        comparator = c;
    }

    public void setTable(JTable table) {
        this.table = table;
    }

    public void setTable(JTable table, PrintColumnsRenderer renderer) {
        this.table = table;
        this.renderer = renderer;
    }

    public void setColumnsWidth(float[] widths) {
        columnsWidths = new float[widths.length];
        System.arraycopy(widths, 0, columnsWidths, 0, widths.length);
        // Normalises the copy so the widths sum to 1; for example, {1, 3} becomes {0.25, 0.75}.
        // print later multiplies these by the page width.
        float sum = 0;
        for (float f : columnsWidths) {
            sum += f;
        }
        for (int i = 0; i < columnsWidths.length; i++) {
            columnsWidths[i] /= sum;
        }
    }

    /**
     * Summary lines are printed only when summary and summaryTitle have the same length. Entry i
     * is drawn as title i, a space, then value i.
     */
    public void setSummary(String[] summary) {
        this.summary = new String[summary.length];
        System.arraycopy(summary, 0, this.summary, 0, summary.length);
    }

    public void setSummaryTitle(String[] summaryTitle) {
        this.summaryTitle = new String[summaryTitle.length];
        System.arraycopy(summaryTitle, 0, this.summaryTitle, 0, summaryTitle.length);
    }

    /**
     * Draws the header in imageable-area coordinates. The date and the right-aligned page number
     * go on baseline 12 with a rule under them, and the bold titles go at 34 and 50. The serial
     * number, server name and description are right-aligned at 34, 44 and 54.
     */
    private void printHeader(Graphics2D g, PageFormat pf, int index) {
        Font oldFont = g.getFont();
        g.setFont(new Font("Arial", Font.ITALIC, 10));
        FontMetrics fontMetrics = g.getFontMetrics();
        int sx = (int) (pf.getImageableWidth() - (double) fontMetrics.stringWidth(String.valueOf(index)) - 10.0);
        g.drawString(I18UIManager.getString("dateHeader", "Wydruk z dnia") + " " + SimpleDateFormat.getDateTimeInstance().format(printDate), 10, 12);
        g.drawString(String.valueOf(index), sx, 12);
        g.drawLine(10, 12 + 4, (int) (pf.getImageableWidth() - 10.0), 12 + 4);

        g.setFont(new Font("Arial", Font.BOLD, 12));
        fontMetrics = g.getFontMetrics();
        g.drawString(headerTitle, 10, 34);
        g.drawString(headerTitleDetails, 10, 50);
        // headerWidth is the wider title plus 10, then 20 more as a gap; the right-hand texts may
        // not start left of it.
        int headerWidth = (fontMetrics.stringWidth(headerTitle) + 10 > fontMetrics.stringWidth(headerTitleDetails) + 10 ? fontMetrics.stringWidth(headerTitle) + 10 : fontMetrics.stringWidth(headerTitleDetails) + 10);
        headerWidth += 20;

        g.setFont(new Font("Arial", Font.PLAIN, 8));
        fontMetrics = g.getFontMetrics();

        sx = (int) (pf.getImageableWidth() - (double) fontMetrics.stringWidth(I18UIManager.getString("serialNo", "Nr sterownika:") + " " + PbxModel.Instance().getpBXInformation().getSerial()) - 10.0);
        g.drawString(I18UIManager.getString("serialNo", "Nr sterownika:") + " " + PbxModel.Instance().getpBXInformation().getSerial(), sx, 34);
        sx = (int) (pf.getImageableWidth() - (double) fontMetrics.stringWidth(I18UIManager.getString("info", "Dane serwera:") + " " + PbxModel.Instance().getpBXInformation().getName()) - 10.0);
        // Drops the last character until the text fits right of the titles, then draws it with
        // "..." shifted left by the ellipsis width so it still ends 10 from the edge. Example:
        // width 500, headerWidth 200 and a 320-wide text give sx 170, so characters are removed
        // until the text is at most 290 wide.
        if (sx < headerWidth) {
            String string = I18UIManager.getString("info", "Dane serwera:") + " " + PbxModel.Instance().getpBXInformation().getName();
            do {
                string = string.substring(0, string.length() - 1);
                sx = (int) (pf.getImageableWidth() - (double) fontMetrics.stringWidth(string) - 10.0);
            } while (sx < headerWidth);
            g.drawString(string + "...", sx - fontMetrics.stringWidth("..."), 44);
        } else {
            g.drawString(I18UIManager.getString("info", "Dane serwera:") + " " + PbxModel.Instance().getpBXInformation().getName(), sx, 44);
        }
        sx = (int) (pf.getImageableWidth() - (double) fontMetrics.stringWidth(I18UIManager.getString("desc", "Opis:") + " " + PbxModel.Instance().getpBXInformation().getDescription()) - 10.0);
        if (sx < headerWidth) {
            String string = I18UIManager.getString("desc", "Opis:") + " " + PbxModel.Instance().getpBXInformation().getDescription();
            do {
                string = string.substring(0, string.length() - 1);
                sx = (int) (pf.getImageableWidth() - (double) fontMetrics.stringWidth(string) - 10.0);
            } while (sx < headerWidth);
            g.drawString(string + "...", sx - fontMetrics.stringWidth("..."), 54);
        } else {
            g.drawString(I18UIManager.getString("desc", "Opis:") + " " + PbxModel.Instance().getpBXInformation().getDescription(), sx, 54);
        }

        g.setFont(oldFont);
    }

    /**
     * Draws the product line at the lower left, on a baseline 10 above the bottom. The logo goes
     * 89 pixels left of the right margin and 20 above that baseline.
     */
    private void printFooter(Graphics2D g, PageFormat pf) {

        Font oldFont = g.getFont();
        g.setFont(new Font("Arial", Font.PLAIN, 11));

        int ypos = (int) (pf.getImageableHeight() - 10.0);
        int xpos = (int) (pf.getImageableWidth() - 10.0);

        g.drawString(LibraPC.getController().updatePbxTypeString("PBX Server Libra"), 10, ypos);

        g.drawImage(Logo, xpos - 89, ypos - 20, null);

        g.setFont(oldFont);
    }

    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        int pageHeight;
        int rowHeight;
        float xposSum = 0;
        int pageWidth;
        int pages;
        Map<String, Integer> map;
        Graphics2D graphics2D = (Graphics2D) graphics;
        // Moves the origin to the imageable area, so all later coordinates are relative to it.
        graphics2D.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

        printHeader(graphics2D, pageFormat, pageIndex + 1);

        //draw column headers
        pageWidth = (int) pageFormat.getImageableWidth();
        // Space left for rows after the 90-pixel header, a 10-pixel margin and 28 pixels for the
        // footer. For example, height 700 gives 572, which at a row height of 11 is 52 rows per
        // page.
        pageHeight = (int) (pageFormat.getImageableHeight() - (double) headerHeight - 10.0 - 28.0);
        graphics2D.setFont(new Font("Arial", Font.PLAIN, 9));
        FontMetrics fontMetrics = graphics2D.getFontMetrics();
        rowHeight = fontMetrics.getHeight();
        // from here on pageHeight holds the number of text lines per page
        pageHeight /= rowHeight;
        int dotsWidth = fontMetrics.stringWidth("...");

        // Runs only on the first call; the converted widths and page breaks are reused for every
        // later page.
        if (pageBreaks == null) {
            for (int i = 0; i < columnsWidths.length; i++) {
                columnsWidths[i] = (float) Math.floor(columnsWidths[i] * (float) pageWidth);
            }
            if (details) { // Czy wydruk podzielony na sekcje
                //generate details pages;
                map = new TreeMap(comparator);
                for (int i = 0; i < table.getRowCount(); i++) {
                    if (detailsColumn >= table.getColumnCount()) {
                        Logger.getLogger(PrinterController.class.getName()).severe("detailsColumn >= table.getColumnCount()");
                    }
                    Object valueAt = table.getValueAt(i, detailsColumn);
                    if (valueAt != null) {
                        Integer len = map.get(valueAt.toString());
                        map.put(valueAt.toString(), len != null ? ++len : 1);
                    }
                }
                // Each section fills whole pages and then gets a break after its remainder, so the
                // next section starts on a new page; the last section gets 2 extra rows. Example
                // with 52 rows per page and sections of 60 and 10 rows: breaks 52 and 60, then 72.
                // Breaks are row indices, so sections line up only if the table rows are ordered
                // by the same grouping.
                Iterator iterator = map.entrySet().iterator();
                List<Integer> lPageBreaks = new ArrayList<Integer>();
                pages = 0;
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    Integer rows = (Integer) entry.getValue() + (iterator.hasNext() ? 0 : 2);
                    int pages2 = rows / pageHeight;
                    System.out.println("pages=" + pages2);
                    for (int i = 0; i < pages2; i++) {
                        pages += pageHeight;
                        lPageBreaks.add(pages);
                    }
                    pages += rows % pageHeight;
                    lPageBreaks.add(pages);
                }
                pageBreaks = new int[lPageBreaks.size()];
                for (int i = 0; i < lPageBreaks.size(); i++) {
                    pageBreaks[i] = lPageBreaks.get(i);
                }
            } else { // Standarodwy wydruk tabeli
                //generate common page
                int length = (summary != null && summaryTitle != null && summary.length == summaryTitle.length ? summary.length : 0);
                // Summary lines count as rows only when both arrays have the same length. Example:
                // 100 rows, 3 summary lines and 52 rows per page give ceil(103/52) = 2 pages, with
                // breaks 52 and 104.
                pages = table.getRowCount() + length;
                pages = pages / pageHeight + (pages % pageHeight != 0 ? 1 : 0);
                System.out.println("rows=" + table.getRowCount() + ", pages=" + pages);
                pageBreaks = new int[pages];
                for (int i = 0; i < pages; i++) {
                    pageBreaks[i] = (i + 1) * pageHeight;
                }
            }
        }

        // Past the last break the print system is told there are no more pages.
        if (pageIndex >= pageBreaks.length && details) {
            return Printable.NO_SUCH_PAGE;
        } else if (pageIndex >= pageBreaks.length) {
            return Printable.NO_SUCH_PAGE;
        }
        
        // Column headers: excluded columns and columns under one pixel wide are skipped. xposSum
        // tracks the right edge of the current column, and each title is centred in a box with its
        // baseline at 90.
        for (int column = 0; column < table.getColumnCount(); column++) {
            if (excludedColumns == null || excludedColumns.contains(column) == false) {
                if (columnsWidths[column] < 1) {
                    continue;
                }
                xposSum += columnsWidths[column];
                String title = table.getColumnModel().getColumn(column).getHeaderValue().toString();

                // Drops characters until the text plus "..." fits the column width; a 60-pixel
                // title in a 50-pixel column is cut until it is at most 50 minus the ellipsis
                // width.
                if (fontMetrics.stringWidth(title) > columnsWidths[column]) {
                    do {
                        title = title.substring(0, title.length() - 1);
                    } while (fontMetrics.stringWidth(title) + dotsWidth > columnsWidths[column]);

                    title += "...";
                }
                // Centred: the left edge plus half the free space, so 40-pixel text in an 80-pixel
                // column starts 20 pixels in.
                int xpos = (int) ((xposSum
                        - columnsWidths[column])
                        + (columnsWidths[column] - (float) fontMetrics.stringWidth(title)) / 2);
                graphics2D.drawString(title, xpos, 90);
                graphics2D.drawRect((int) (xposSum - columnsWidths[column]), 90 - rowHeight + fontMetrics.getDescent() + fontMetrics.getLeading() / 2, (int) columnsWidths[column], rowHeight);
            }

        }
        //end draw column headers
        int start = (pageIndex == 0 ? 0 : pageBreaks[pageIndex - 1]);
        // Rows run from the previous break (0 on the first page) to this page's break. The loop
        // below also stops at the table's row count, because the last break may exceed it.
        int end = (pageIndex == pageBreaks.length ? table.getRowCount() : pageBreaks[pageIndex]);

        // The first row's baseline sits one row below the column headers.
        int ypos = 90 + rowHeight;

        for (int row = start; row < end && row < table.getRowCount(); row++) {
            xposSum = 0;
            for (int column = 0; column < table.getColumnCount(); column++) {
                if (excludedColumns == null || excludedColumns.contains(column) == false) {
                    if (columnsWidths[column] < 1) {
                        continue;
                    }
                    xposSum += columnsWidths[column];
                    String value;
                    Object valueAt = table.getValueAt(row, column);
                    // Float cells print with two decimals in the default locale, other non-null
                    // values use toString, and null prints as empty.
                    if (valueAt instanceof Float) {
                        Float fVal = (Float) valueAt;
                        value = String.format("%1.2f", fVal);
                    } else {
                        value = (valueAt != null ? valueAt.toString() : "");
                    }

                    // The renderer sees the text before truncation, so anything it adds is also
                    // cut to the column width.
                    if (renderer != null) {
                        value = renderer.renderColumn(column, value);
                    }
                    if (fontMetrics.stringWidth(value) > columnsWidths[column]) {
                        do {
                            value = value.substring(0, value.length() - 1);
                        } while (fontMetrics.stringWidth(value) + dotsWidth > columnsWidths[column]);

                        value += "...";
                    }
                    int xpos = (int) ((xposSum
                            - columnsWidths[column])
                            + (columnsWidths[column] - (float) fontMetrics.stringWidth(value)) / 2);
                    graphics2D.drawString(value, xpos, ypos);
                }
            }
            ypos += rowHeight;
        }
        // Steps back to the last row's baseline and then 3 pixels below it, where the grid closes.
        ypos -= rowHeight;
        ypos += 3;

        // The grid top matches the top of the header boxes. The outer rectangle spans the widths
        // summed in the last row pass, or in the header pass if the page has no rows.
        int y = 90 + fontMetrics.getDescent() + fontMetrics.getLeading() / 2;
        graphics2D.drawRect(0, y, (int) xposSum, ypos - y);

        xposSum = 0;
        // Draws vertical separators at each included column's right edge. A zero-width column adds
        // nothing, so its line falls on the previous one.
        for (int i = 0; i < table.getColumnCount(); i++) {
            if (excludedColumns == null || !excludedColumns.contains(i)) {
                xposSum += columnsWidths[i];
                graphics2D.drawLine((int) xposSum, y, (int) xposSum, ypos);
            }
        }
        ypos -= 3;

        // Summary lines go only on the last page, right-aligned 10 pixels from the edge and
        // starting two rows below the table.
        if (pageIndex == pageBreaks.length - 1 && summary != null && summaryTitle != null && summary.length == summaryTitle.length) {
            ypos += 2 * rowHeight;
            for (int i = 0; i < summary.length; i++) {
                String string = summaryTitle[i] + " " + summary[i];
                int xposs = pageWidth - fontMetrics.stringWidth(string) - 10;
                graphics2D.drawString(string, xposs, ypos);
                ypos += rowHeight;
            }
        } else if (details && pageIndex == pageBreaks.length - 1 && summary != null && summaryTitle != null && summary.length == summaryTitle.length) {
            ypos += 2 * rowHeight;
            for (int i = 0; i < summary.length; i++) {
                String string = summaryTitle[i] + " " + summary[i];
                int xposs = pageWidth - fontMetrics.stringWidth(string) - 10;
                graphics2D.drawString(string, xposs, ypos);
                ypos += rowHeight;
            }
        }

        printFooter(graphics2D, pageFormat);
        return Printable.PAGE_EXISTS;
    }

    /**
     * Column indices left out of headers, cells and grid lines; null excludes none. The given set
     * is stored as it is.
     */
    public void excludeColumns(HashSet<Integer> excludedColumns) {
        this.excludedColumns = excludedColumns;
    }

}
