/*
 * Prints a JTable as a paged report through the Printable callback. Each page gets a header with
 * the print time, page number, title and server data, then the table rows under a bordered
 * column-header row, then a footer with product text and logo. The setters must be called before
 * printing, and setTable and setColumnsWidth are required. The first print call turns the relative
 * column widths into points in place and caches the row indices where pages end; later calls,
 * including repeated calls for the same page, reuse them.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.prints;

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

/**
 * Klasa obsugująca własny wydruk, poczynając od generowania nagłówka
 * i stopki, aż po zwracanie wskazania do komponentu drukującego.
 * Obsługuje wyłąnie komponenty JTable.
 */
public class PrinterController implements Printable {

    // data i czas utworzenia wydruku, ustawiane w konstruktorze
    private Date printDate;

    /**
     * Klasa abstrakcyjna potrzebna do konwersji wartości z wybranego komponentu JTable do ostatecznego formatu reprezentacji
     * stringa (tj. z boola na "tak"/"nie", czy daty na sformatowaną datę).
     */
    public static abstract class PrintColumnsRenderer {

        /**
         *
         * @param columnIndex indeks kolumny w komponencie
         * @param value wartość do przerenderowania
         * @return przerenderowana wartość
         */
        public abstract String renderColumn(int columnIndex, String value);
    }
    /**
     * Empty by default so a header can be drawn with no title set; the wider of this and
     * headerTitleDetails also limits how far left the server lines may reach.
     */
    private String headerTitle = "";
    private String headerTitleDetails = "";
    /**
     * print subtracts it from the imageable height, so raising it lowers the number of rows per
     * page.
     */
    private final int headerHeight = 90; // wysokość nagłówka (a także miejsce na początek rysowania tabeli - y=90)

    private JTable table;
    private PrintColumnsRenderer renderer = null;

    /**
     * Cumulative exclusive end row of each page: page i covers rows from pageBreaks[i-1] (0 for
     * the first page) up to pageBreaks[i]. It is null until the first print call, and after that
     * it is never recomputed.
     */
    private int[] pageBreaks = null;
    /**
     * After setColumnsWidth it holds fractions summing to 1, which the first print call overwrites
     * with whole-point widths. It is indexed by table column, so it needs at least
     * table.getColumnCount() entries.
     */
    private float[] columnsWidths = null;

    private boolean details = false;
    /**
     * -1 is only a placeholder; it must name a valid column whenever details is true, since print
     * reads every row's value from it.
     */
    private int detailsColumn = -1;
    /**
     * Paired by index with summaryTitle; the summary is printed and counted only when both are set
     * with the same length.
     */
    private String[] summary;

    private String[] summaryTitle;

    /**
     * Stays null when the logo cannot be read; printFooter passes it to drawImage as it is.
     */
    private Image Logo;

    /**
     * Group order here decides the order of the breaks, while rows print in table order. Breaks
     * therefore fall on group boundaries only if the table is already sorted by the same key in
     * the same order.
     */
    private Comparator comparator = null;

    /**
     * Columns in this set take no space and draw nothing; null means every column prints.
     */
    private HashSet<Integer> excludedColumns = null;

    /**
     * printDate is fixed here, so every page printed by this instance shows the same time. An
     * IOException while reading the logo leaves Logo null.
     */
    public PrinterController() {
        try {
            Logo = ImageIO.read(this.getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/solletec_logo.png"));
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

    /**
     * Ustawia czy drukowana tabela powinna być pogrupowana (np. w klasach tarytfikacji wg. aboneta, lub numeru wewnętrznego)
     * @param details true jeśli tabela powinna być pogrupowana, false jeśli nie
     */
    public void setDetails(boolean details) {
        this.details = details;
    }

    /**
     * Ustawia indeks kolumny tabeli służącej za kryterium grupowania
     * @param detailsColumn indeks kolumny grupującej
     */
    public void setDetailsColumn(int detailsColumn) {
        this.detailsColumn = detailsColumn;
    }

    /**
     * Komparator sortujący wartości kolumny detailsColumn dla obiektu typu TreeMap; jeśli nie ustawiony,
     * użyty zostanie porządek naturalny.
     * @param c komparator sortujący wartości kolumny detailsColumn
     */
    public void setDetailsComparator(Comparator c) {
        comparator = c;
    }

    /**
     * Any renderer set earlier through the two-argument overload stays in place.
     */
    public void setTable(JTable table) {
        this.table = table;
    }

    public void setTable(JTable table, PrintColumnsRenderer renderer) {
        this.table = table;
        this.renderer = renderer;
    }

    /**
     * Call before the first print. The fractions are converted to points only while pageBreaks is
     * still null, so widths set afterwards stay below one point and those columns are skipped.
     */
    public void setColumnsWidth(float[] widths) {
        columnsWidths = new float[widths.length];
        System.arraycopy(widths, 0, columnsWidths, 0, widths.length);
        // Normalises the copy so the entries sum to 1; e.g. {2, 1, 1} becomes {0.5, 0.25, 0.25}.
        float sum = 0;
        for (float f : columnsWidths) {
            sum += f;
        }
        for (int i = 0; i < columnsWidths.length; i++) {
            columnsWidths[i] /= sum;
        }
        sum = 0;
    }

    /**
     * The array is copied, so later changes by the caller do not alter the printout; a null
     * argument throws NullPointerException.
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
     * Draws the header band of one page, with index as the 1-based page number. It draws the
     * italic date and page number with a rule under them, the bold title lines at the left, and
     * the serial, server name and description right-aligned in a small font. The caller's font is
     * restored at the end.
     */
    private void printHeader(Graphics2D g, PageFormat pf, int index) {
        Font oldFont = g.getFont();
        // zaczynamy od linii poziomej daty/czasu drukowania, a także
        // numeru strony
        g.setFont(new Font("Arial", Font.ITALIC, 10));
        FontMetrics fontMetrics = g.getFontMetrics();
        // Right-aligns the page number so its text ends 10 points from the right edge of the
        // imageable area.
        int sx = (int) (pf.getImageableWidth() - (double) fontMetrics.stringWidth(String.valueOf(index)) - 10.0);
        g.drawString(I18UIManager.getString("dateHeader", "Wydruk z dnia") + " " + SimpleDateFormat.getDateTimeInstance().format(printDate), 10, 12);
        g.drawString(String.valueOf(index), sx, 12);

        g.drawLine(10, 16, (int) (pf.getImageableWidth() - 10.0), 16);

        // drukujemy tytuł raportu
        g.setFont(new Font("Arial", Font.BOLD, 12));
        fontMetrics = g.getFontMetrics();

        g.drawString(headerTitle, 10, 34);
        g.drawString(headerTitleDetails, 10, 50);

        // Left zone that the right-hand lines must not enter, measured in the bold title font: the
        // wider title line plus 10, plus 20. E.g. widths 200 and 150 give max(210, 160) + 20 =
        // 230.
        int headerWidth = (fontMetrics.stringWidth(headerTitle) + 10 > fontMetrics.stringWidth(headerTitleDetails) + 10 ? fontMetrics.stringWidth(headerTitle) + 10 : fontMetrics.stringWidth(headerTitleDetails) + 10) + 20;

        // numer sterownika
        g.setFont(new Font("Arial", Font.PLAIN, 8));
        fontMetrics = g.getFontMetrics();

        sx = (int) (pf.getImageableWidth() - (double) fontMetrics.stringWidth(I18UIManager.getString("serialNo", "Nr sterownika:")
                + " " + PbxModel.Instance().getpBXInformation().getSerial()) - 10.0);
        g.drawString(I18UIManager.getString("serialNo", "Nr sterownika:") + " " + PbxModel.Instance().getpBXInformation().getSerial(), sx, 34);

        // nazwa serwera, przycinana gdy nachodzi na tytuł
        sx = (int) (pf.getImageableWidth() - (double) fontMetrics.stringWidth(I18UIManager.getString("info", "Dane serwera:")
                + " " + PbxModel.Instance().getpBXInformation().getName()) - 10.0);
        // If the full line would start left of headerWidth, characters are dropped from its end
        // one at a time until it starts at or right of it. It is then drawn shifted left by the
        // width of the dots, so that the appended dots end at the right margin.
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
        // opis serwera, przycinany gdy nachodzi na tytuł
        sx = (int) (pf.getImageableWidth() - (double) fontMetrics.stringWidth(I18UIManager.getString("desc", "Opis:")
                + " " + PbxModel.Instance().getpBXInformation().getDescription()) - 10.0);
        // The description line at y=54 is shortened by the same rule as the server name.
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
     * Draws the product text at the bottom left and the logo at fixed offsets from the bottom
     * right, both 10 points inside the imageable area. The offsets do not depend on the image
     * size.
     */
    private void printFooter(Graphics2D g, PageFormat pf) {
        Font oldFont = g.getFont();
        g.setFont(new Font("Arial", Font.PLAIN, 11));

        int ypos = (int) (pf.getImageableHeight() - 10.0);
        int xpos = (int) (pf.getImageableWidth() - 10.0);

        g.drawString( LibraPC.getController().updatePbxTypeString("PBX Server Libra") , 10, ypos);
        g.drawImage(Logo, xpos - 89, ypos - 20, null);
        g.setFont(oldFont);
    }

    /**
     * The print system calls this with 0-based page indices, possibly more than once per page,
     * until it returns NO_SUCH_PAGE.
     */
    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {

        Graphics2D graphics2D = (Graphics2D) graphics;
        // Moves the origin to the imageable area, so every coordinate below, including those in
        // printHeader and printFooter, is relative to it.
        graphics2D.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

        // najpierw drukujemy nagłówek na całej szerokości pojdeynczej strony
        printHeader(graphics2D, pageFormat, pageIndex + 1);

        int pageWidth = (int) (pageFormat.getImageableWidth());
        // Height left for rows. E.g. an imageable height of 770 leaves 770 - 90 - 10 - 28 = 642,
        // and with rowHeight 12 textLines becomes 642 / 12 = 53.
        int pageHeight = (int) (pageFormat.getImageableHeight() - headerHeight - 10.0 - 28);
        float xposSum = 0;

        // definiuj czcionke
        graphics2D.setFont(new Font("Arial", Font.PLAIN, 9));
        FontMetrics fontMetrics = graphics2D.getFontMetrics();
        int rowHeight = fontMetrics.getHeight();
        int textLines = pageHeight / rowHeight;
        int dotsWidth = fontMetrics.stringWidth("...");

        // szerokości kolumn i podziały stron obliczamy tylko raz, przy pierwszym wywołaniu
        if (pageBreaks == null) {
            // obliczam szerokości kolumn
            for (int i = 0; i < columnsWidths.length; i++) {
                // Scales each fraction to points and rounds down, e.g. 0.25 of 540 gives 135.
                // Excluded columns are scaled too, and because they are skipped when drawing,
                // their share stays unused at the right.
                columnsWidths[i] = (float) Math.floor(columnsWidths[i] * pageWidth);
            }

            // obliczam liczbę stron docelową w zalezności od konfiguracji wydruku
            if (details) {
                // zliczamy wiersze w każdej grupie
                Map<String, Integer> map = new TreeMap<String, Integer>(comparator);
                for (int i = 0; i < table.getRowCount(); i++) {
                    if (detailsColumn >= table.getColumnCount()) {
                        Logger.getLogger(PrinterController.class.getName()).severe("detailsColumn >= table.getColumnCount()");
                    }
                    Object valueAt = table.getValueAt(i, detailsColumn);
                    if (valueAt != null) {
                        Integer len = map.get(valueAt.toString());
                        map.put(
                                valueAt.toString(),
                                ((len != null) ? ++len : 1));
                    }
                }
                Iterator iterator = map.entrySet().iterator();
                List<Integer> lPageBreaks = new ArrayList<Integer>();
                int pagesSum = 0;
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    // dla ostatniej grupy doliczamy 2 dodatkowe wiersze
                    Integer rows
                            = (Integer) entry.getValue()
                            + (!iterator.hasNext() ? 2 : 0);
                    // obliczamy ile pełnych stron zajmie dana grupa
                    int pages = rows / textLines;
                    System.out.println("pages=" + pages);
                    // dodajemy podziały dla pełnych stron, a następnie
                    // podział po pozostałych wierszach grupy
                    for (int i = 0; i < pages; i++) {
                        pagesSum += textLines;
                        lPageBreaks.add(pagesSum);
                    }
                    pagesSum += rows % textLines;
                    lPageBreaks.add(pagesSum);
                }
                pageBreaks = new int[lPageBreaks.size()];
                for (int i = 0; i < lPageBreaks.size(); i++) {
                    pageBreaks[i] = lPageBreaks.get(i);
                }
            } else {

                // Summary lines count as rows when sizing the pages, but only if both arrays are
                // set with equal lengths.
                int summaryLength = (summary != null && summaryTitle != null && summary.length == summaryTitle.length) ? summary.length : 0;

                // Ceiling of lines over textLines. E.g. 120 rows plus 3 summary lines at 50 per
                // page gives 123 / 50 = 2, remainder 23, so 3 pages with breaks 50, 100, 150. With
                // exactly 50 rows and 3 summary lines, the second page holds only the column
                // headers and the summary.
                int pages = (table.getRowCount() + summaryLength) / textLines
                        + ((table.getRowCount() + summaryLength) % textLines != 0 ? 1 : 0);

                System.out.println("rows=" + table.getRowCount() + ", pages=" + pages);
                pageBreaks = new int[pages];
                for (int i = 0; i < pages; i++) {
                    pageBreaks[i] = (i + 1) * textLines;
                }
            }
        }

        // sprawdzamy indeks drukowanej strony, jeśli przekracza maksymalny indeks
        // zamykamy stronę, aby nie wyświetlało się puste okno podglądu bez zawartości
        if (pageIndex >= pageBreaks.length && details) {
            return Printable.NO_SUCH_PAGE;
        }

        // Ends the job after the last computed page. With no rows and no summary in non-details
        // mode there are no breaks, so even page 0 returns NO_SUCH_PAGE.
        if (pageIndex >= pageBreaks.length) {
            return Printable.NO_SUCH_PAGE;
        }

        // rysuje nagłówek tabeli
        for (int x = 0; x < table.getColumnCount(); ++x) {
            if (excludedColumns != null && excludedColumns.contains(x)) {
                continue;
            }
            if (columnsWidths[x] < 1) {
                continue; // pomijamy kolumny o zerowej szerokości
            }
            xposSum += columnsWidths[x];

            String title = table.getColumnModel().getColumn(x).getHeaderValue().toString();
            // Trims one character at a time until the text plus the dots fits the column. E.g. a
            // 60-point title in a 50-point column with 8-point dots is cut to at most 42 points.
            if (fontMetrics.stringWidth(title) > columnsWidths[x]) {
                do {
                    title = title.substring(0, title.length() - 1);

                } while (fontMetrics.stringWidth(title) + dotsWidth > columnsWidths[x]);
                title += "...";
            }
            // Centres the text in its column. E.g. a 135-point column ending at 270 with 35-point
            // text gives 135 + (135 - 35) / 2 = 185.
            int xpos = (int) (xposSum - columnsWidths[x] + (columnsWidths[x] - fontMetrics.stringWidth(title)) / 2f);

            graphics2D.drawString(title, xpos, headerHeight);
            graphics2D.drawRect((int) (xposSum - columnsWidths[x]), headerHeight - rowHeight + fontMetrics.getDescent() + fontMetrics.getLeading() / 2, (int) columnsWidths[x], rowHeight);
        }
        // rysuje wiersze tabeli oraz jej prostokąt zewnętrzny
        int start = (pageIndex == 0) ? 0 : pageBreaks[pageIndex - 1];
        int end = (pageIndex == pageBreaks.length) ? table.getRowCount() : pageBreaks[pageIndex];
        int ypos = headerHeight + rowHeight;

        // The row-count bound stops at the table's end when the last break includes summary slots
        // or the extra rows added for the last group.
        for (int row = start; row < end && row < table.getRowCount(); row++) {
            xposSum = 0;
            for (int column = 0; column < table.getColumnCount(); column++) {
                if (excludedColumns != null && excludedColumns.contains(column)) {
                    continue;
                }
                if (columnsWidths[column] < 1) {
                    continue; // pomijamy kolumny o zerowej szerokości
                }
                xposSum += columnsWidths[column];
                Object valueAt = table.getValueAt(row, column);

                // obsluga typów danych kolumn
                String value;
                if (valueAt instanceof Float) {
                    Float fVal = (Float) valueAt;
                    // String.format uses the default locale, so the decimal separator follows it.
                    value = String.format("%1.2f", fVal);
                } else {
                    // A null cell prints empty; non-Float values print via toString, Floats with
                    // two decimals.
                    value = (valueAt != null) ? valueAt.toString() : "";
                }

                // renderer kolumn
                if (renderer != null) {
                    // The renderer receives the table column index and the already formatted text,
                    // Float cells included; its result is still shortened to fit below.
                    value = renderer.renderColumn(column, value);
                }

                if (fontMetrics.stringWidth(value) > columnsWidths[column]) {
                    do {
                        value = value.substring(0, value.length() - 1);
                    } while (fontMetrics.stringWidth(value) + dotsWidth > columnsWidths[column]);
                    value += "...";
                }

                int xpos = (int) (xposSum - columnsWidths[column] + (columnsWidths[column] - fontMetrics.stringWidth(value)) / 2f);
                graphics2D.drawString(value, xpos, ypos);

            }
            ypos += rowHeight;
        }

        ypos -= rowHeight; // usuwamy nadmiarowy odstęp który powstał po zakończeniu pętli

        // rysuje obramowanie tabeli i pionowe linie kolumn
        ypos += 3;
        // The outer border starts at the bottom edge of the header cells and, with ypos 3 points
        // below the last baseline, closes under the last row.
        int y = headerHeight + fontMetrics.getDescent() + fontMetrics.getLeading() / 2;
        graphics2D.drawRect(0, y, (int) xposSum, ypos - y);

        xposSum = 0;
        // Draws a line at each printed column's right edge. A zero-width column adds nothing, so
        // its line coincides with the previous one.
        for (int i = 0; i < table.getColumnCount(); i++) {
            if (excludedColumns != null && excludedColumns.contains(i)) {
                continue;
            }
            xposSum += columnsWidths[i];
            graphics2D.drawLine((int) xposSum, y, (int) xposSum, ypos);
        }
        ypos -= 3;

        // na ostatniej stronie drukujemy podsumowanie, jeśli je ustawiono
        if (pageIndex == pageBreaks.length - 1
                && summary != null && summaryTitle != null
                && summary.length == summaryTitle.length) {
            ypos += 2 * rowHeight; // odstęp przed podsumowaniem
            for (int i = 0; i < summary.length; i++) {
                String string = summaryTitle[i] + " " + summary[i];
                int xposs = pageWidth - fontMetrics.stringWidth(string) - 10;
                graphics2D.drawString(string, xposs, ypos);
                ypos += rowHeight;
            }
        } else if (details && pageIndex == pageBreaks.length - 1
                && summary != null && summaryTitle != null
                && summary.length == summaryTitle.length) {
            ypos += 2 * rowHeight; // odstęp przed podsumowaniem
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
     * Stores the given set itself, so changes made to it afterwards affect pages drawn later; null
     * prints every column.
     */
    public void excludeColumns(HashSet<Integer> excludedColumns) {
        this.excludedColumns = excludedColumns;
    }
}
