/*
 * Prints a one-page listing of two tables of string pairs, dial functions first and then FLASH
 * functions, each under a localized heading. Both sections share one font, one line height and one
 * running y position, so the FLASH block starts two lines below the last wrapped dial line. In
 * each row, element 0 is drawn at x=30 and element 1 is word-wrapped into a second column whose
 * left edge sits just past the widest element 0 of that section.
 */
package pl.solletec.Libra.LibraPC.panels.settings.funcdialnumbers;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.List;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Renders through the Printable callback; it keeps both lists by reference, so their contents at
 * print time are what gets drawn.
 */
public class PrinterController implements Printable
{
    private final ArrayList<String[]> dataDial;
    private final ArrayList<String[]> dataFlash;

    public PrinterController(ArrayList<String[]> dataDial, ArrayList<String[]> dataFlash)
    {
        this.dataDial = dataDial;
        this.dataFlash = dataFlash;
    }

    @Override
    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException
    {
        // Only page index 0 exists, so printing stops after one page whatever the row count.
        if (pageIndex > 0)
        {
            return (NO_SUCH_PAGE);
        }
        else
        {
            pf.setOrientation(PageFormat.PORTRAIT);
            Graphics2D g2d = (Graphics2D) g;
            // Moves the origin to the printable area's corner so the fixed x=30 and y=40 offsets
            // are measured inside the margins.
            g2d.translate(pf.getImageableX(), pf.getImageableY());

            Font font = new Font("Serif", Font.PLAIN, 8);
            g2d.setFont(font);
            FontMetrics metrics = g2d.getFontMetrics(font);
            int lineHeight = metrics.getHeight();
            final int pageWidth = (int) pf.getImageableWidth();
            // The widest first-column text among the dial rows fixes where the second column
            // begins.
            int maxWidthDial0 = 0;
            for (int line = 0; line < dataDial.size(); line++)
            {
                int width = metrics.stringWidth(dataDial.get(line)[0]);
                if (width > maxWidthDial0)
                {
                    maxWidthDial0 = width;
                }
            }

            int y = 40;
            g2d.drawString(I18UIManager.getString("funkcje_serwera", "Funkcje serwera:"), 30, y);

            for (int line = 0; line < dataDial.size(); line++)
            {
                y += lineHeight;
                g2d.drawString(dataDial.get(line)[0], 30, y);

                // The second column starts at maxWidthDial0 + 35 and gets the rest of the page
                // width; e.g. with a widest label of 60 px and a 450 px imageable width, text
                // starts at x=95 and wraps at 355 px.
                List strings = StringToolbox.wrap(dataDial.get(line)[1], metrics, pageWidth - (maxWidthDial0 + 30 + 5));

                g2d.drawString(strings.get(0).toString(), maxWidthDial0 + 30 + 5, y);
                // Continuation lines advance y, so the next row's label lands below the last
                // wrapped line.
                for (int i = 1; i < strings.size(); i++)
                {
                    y += lineHeight;
                    g2d.drawString(strings.get(i).toString(), maxWidthDial0 + 30 + 5, y);
                }
            }

            // Measured separately, so the FLASH second column can sit at a different x than the
            // dial one.
            int maxWidthFlash0 = 0;
            for (int line = 0; line < dataFlash.size(); line++)
            {
                int width = metrics.stringWidth(dataFlash.get(line)[0]);
                if (width > maxWidthFlash0)
                {
                    maxWidthFlash0 = width;
                }
            }

            y += (2 * lineHeight);
            g2d.drawString(I18UIManager.getString("funkcje_flash", "Funkcje FLASH:"), 30, y);

            for (int line = 0; line < dataFlash.size(); line++)
            {
                y += lineHeight;
                g2d.drawString(dataFlash.get(line)[0], 30, y);

                List strings = StringToolbox.wrap(dataFlash.get(line)[1], metrics, (pageWidth - (maxWidthFlash0 + 30 + 5)));

                g2d.drawString(strings.get(0).toString(), maxWidthFlash0 + 30 + 5, y);
                for (int i = 1; i < strings.size(); i++)
                {
                    y += lineHeight;
                    g2d.drawString(strings.get(i).toString(), maxWidthFlash0 + 30 + 5, y);
                }

            }


            return (PAGE_EXISTS);
        }
    }
}
