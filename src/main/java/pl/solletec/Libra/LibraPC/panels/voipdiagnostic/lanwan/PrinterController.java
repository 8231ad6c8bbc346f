/*
 * Draws text lines for printing through the AWT Printable callback, which the print system calls
 * once for each page index. setPrintLines must be called before printing to store a copy of the
 * lines. Each print call then wraps and paginates all the lines again but draws only the rows that
 * belong to the requested page. It also adds a header band with the print date, page number, title
 * and the PBX serial, name and description, and a footer with a label and a logo. The print date
 * is fixed in the constructor, so every page shows the same timestamp.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.lanwan;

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
import java.util.Date;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

/**
 * Prints free text lines below a fixed header band, on as many pages as they need, with a header
 * and a footer drawn on each page.
 */
public class PrinterController implements Printable
{

   /**
    * Wysokosc glowki
    */
   private final int headerHeight = 90;
   /**
    * Footer image, loaded once in the constructor; it stays null when the resource cannot be read.
    */
   private Image Logo;
   private Date printDate;
   private String printLines[];

   public PrinterController()
   {
      try
      {
         Logo = ImageIO.read(this.getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/solletec_logo.png"));
      }
      catch (IOException ex)
      {
         Logo = null;
      }
      // Captured once, so every page printed by this controller shows the same date and time.
      printDate = new Date();
   }

   public void setPrintLines(String[] _PrintLines)
   {
      System.out.println("setPrintLines:");
      // Copies the array, so later writes to the caller's array do not change what is printed; a
      // null argument throws here on length.
      printLines = new String[_PrintLines.length];
      System.arraycopy(_PrintLines, 0, printLines, 0, _PrintLines.length);
      for (String line: printLines)
      {
         System.out.println("line=" + line);
      }
   }

   /**
    * Metoda drukujaca glowke
    * @param g - kontekst graficzny (Graphics2D)
    * @param pf - warunki wydruku (PageFormat)
    * @param page - numer strony
    */
   private void printHeader(Graphics2D g, PageFormat pf, int page)
   {
      Font b1 = g.getFont();
      g.setFont(new Font("Arial", Font.ITALIC, 10));
      FontMetrics f = g.getFontMetrics();
      // Right-aligns the page number 10 units inside the right edge of the imageable area.
      int sx = (int)(pf.getImageableWidth() - f.stringWidth(String.valueOf(page)) - 10);
      g.drawString(I18UIManager.getString("dateHeader", "Wydruk z dnia") + " " + SimpleDateFormat.getDateTimeInstance().format(printDate), 10, 12);
      g.drawString(String.valueOf(page), sx, 12);
      g.drawLine(10, 16, (int)(pf.getImageableWidth() - 10), 16);
      g.setFont(new Font("Arial", Font.BOLD, 12));
      g.drawString(I18UIManager.getString("lanWanTests", "Testy łącza LAN/WAN"), 10, 34);
      // l is the right end of the title plus a 20-unit gap; the server name and description drawn
      // below must start to the right of it.
      int l = f.stringWidth(I18UIManager.getString("lanWanTests", "Testy łącza LAN/WAN")) + 10;
      l += 20;
      g.setFont(new Font("Arial", Font.PLAIN, 8));
      f = g.getFontMetrics();
      sx = (int)(pf.getImageableWidth() - f.stringWidth(I18UIManager.getString("serialNo", "Nr sterownika:") + " " + PbxModel.Instance().getpBXInformation().getSerial()) - 10);
      g.drawString(I18UIManager.getString("serialNo", "Nr sterownika:") + " " + PbxModel.Instance().getpBXInformation().getSerial(), sx, 34);
      sx = (int)(pf.getImageableWidth() - f.stringWidth(I18UIManager.getString("info", "Dane serwera:") + " " + PbxModel.Instance().getpBXInformation().getName()) - 10);
      // When the right-aligned name would reach into the title area, one character at a time is
      // cut from the end until it fits. The text plus "..." then ends at the right margin. For
      // example, with width 300, l = 120 and text width 200, sx = 300 - 200 - 10 = 90 < 120, so
      // trimming continues until the width is at most 170.
      if (sx < l)
      {
         String s = I18UIManager.getString("info", "Dane serwera:") + " " + PbxModel.Instance().getpBXInformation().getName();
         do
         {
            s = s.substring(0, s.length() - 1);
            sx = (int)(pf.getImageableWidth() - f.stringWidth(s) - 10);
         } while (sx < l);
         g.drawString(s + "...", sx - f.stringWidth("..."), 44);
      }
      else
      {
         g.drawString(I18UIManager.getString("info", "Dane serwera:") + " " + PbxModel.Instance().getpBXInformation().getName(), sx, 44);
      }
      // The description line at y = 54 uses the same trim-and-ellipsis rule as the server name
      // above it.
      sx = (int)(pf.getImageableWidth() - f.stringWidth(I18UIManager.getString("desc", "Opis:") + " " + PbxModel.Instance().getpBXInformation().getDescription()) - 10);
      if (sx < l)
      {
         String s = I18UIManager.getString("desc", "Opis:") + " " + PbxModel.Instance().getpBXInformation().getDescription();
         do
         {
            s = s.substring(0, s.length() - 1);
            sx = (int)(pf.getImageableWidth() - f.stringWidth(s) - 10);
         } while (sx < l);
         g.drawString(s + "...", sx - f.stringWidth("..."), 54);
      }
      else
      {
         g.drawString(I18UIManager.getString("desc", "Opis:") + " " + PbxModel.Instance().getpBXInformation().getDescription(), sx, 54);
      }
      // Restores the caller's font, so later drawing in print is not affected by the header fonts.
      g.setFont(b1);
   }

   /**
    * Metoda drukujaca stopke
    * @param g - kontekst graficzny (Graphics2D)
    * @param pf - warunki wydruku (PageFormat)
    */
   private void printFooter(Graphics2D g, PageFormat pf)
   {
      Font b1 = g.getFont();
      g.setFont(new Font("Arial", Font.PLAIN, 11));
      // The footer baseline sits 10 units above the bottom of the imageable area; the logo's
      // top-left corner is 89 units left of the right margin and 20 units above that baseline.
      int ypos = (int)(pf.getImageableHeight() - 10);
      int xpos = (int)(pf.getImageableWidth() - 10);
      g.drawString(LibraPC.getController().updatePbxTypeString("PBX Server Libra"), 10, ypos);
      g.drawImage(Logo, xpos - 89, ypos - 20, null);
      g.setFont(b1);
   }

   @Override
   public int print(Graphics pg, PageFormat pf, int pageNum) throws PrinterException
   {
      int printWidth = (int)pf.getImageableWidth();
      // Space left for text rows is the imageable height minus the 90-unit header band and a
      // further 10 + 28 units; for example, a height of 700 leaves 572, which gives 572 / 14 = 40
      // rows per page.
      int printHeight = (int)(pf.getImageableHeight() - headerHeight - 10 - 28);
      Graphics2D g = (Graphics2D)pg;
      // Moves the origin to the imageable corner, so all coordinates below are relative to the
      // printable area.
      g.translate(pf.getImageableX(), pf.getImageableY());
      g.setFont(new Font("Arial", Font.PLAIN, 10));
      FontMetrics f = g.getFontMetrics();
      int ypos = headerHeight;
      // Forces at least one row per page, so the divisions and remainders by rowsPerPage never
      // divide by zero on a very short page.
      int rowsPerPage = Math.max(1, printHeight / 14);
      int row = 0;
      // Rows are laid out 14 units apart from y = 90, as many as fit in printHeight per page; only
      // the rows belonging to pageNum are drawn.
      for (String line : printLines)
      {
         // A line narrower than printWidth - 20 takes exactly one row; longer lines are wrapped
         // below.
         if (f.stringWidth(line) < printWidth - 20)
         {
            if (row / rowsPerPage == pageNum)
            {
               g.drawString(line, 10, ypos + (row % rowsPerPage) * 14);
            }
            row++;
         }
         else
         {
            // Wraps at spaces: tokens are added to a row while the row plus the next token stays
            // narrower than printWidth - 20. A single token wider than that still gets a row of
            // its own, because the do-while always appends at least one token.
            StringTokenizer st = new StringTokenizer(line, " ");
            StringBuilder sb = new StringBuilder();
            String token = st.hasMoreTokens() ? st.nextToken() : null;
            while (token != null)
            {
               do
               {
                  sb.append(token).append(" ");
                  token = st.hasMoreTokens() ? st.nextToken() : null;
               } while (token != null && f.stringWidth(sb.toString() + token) < printWidth - 20);
               // row counts rows across all pages, so each row lands on page row / rowsPerPage at
               // slot row % rowsPerPage; with 40 rows per page, row 85 is drawn on page 2 at y =
               // 90 + 5 * 14 = 160.
               if (row / rowsPerPage == pageNum)
               {
                  g.drawString(sb.toString(), 10, ypos + (row % rowsPerPage) * 14);
               }
               sb.delete(0, sb.length() - 1);
               row++;
            }
         }
      }
      // The header shows a 1-based page number, while pageNum from the print system is 0-based.
      printHeader(g, pf, (pageNum + 1));
      printFooter(g, pf);

      // Pages past the last one holding rows (at least one page) are reported as NO_SUCH_PAGE.
      if (pageNum >= Math.max(1, (row + rowsPerPage - 1) / rowsPerPage))
      {
         return (NO_SUCH_PAGE);
      }
      else
      {
         return (PAGE_EXISTS);
      }
   }
}
