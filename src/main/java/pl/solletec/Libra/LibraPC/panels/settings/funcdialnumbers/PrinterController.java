/*
 * Prints the function-number tables onto one page: a heading, then a row for each String[] with
 * the number (element 0) at a fixed indent and the description (element 1) word-wrapped in a
 * column to its right. The left edge of the description column depends on the widest number in
 * each section, so the dial and FLASH sections line up separately.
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
 * Drukowanie zakładki Numery funkcyjne.
 */
public class PrinterController implements Printable {

  private final ArrayList<String[]> dataDial;
  private final ArrayList<String[]> dataFlash;
  
  /**
   * Each array must have at least two elements, a number at index 0 and a description at index 1,
   * or print throws.
   */
  public PrinterController(ArrayList<String[]> dataDial, ArrayList<String[]> dataFlash)  {
    this.dataDial= dataDial;
    this.dataFlash= dataFlash;
  }
  
  @Override
  public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
    // All content is drawn on page 0; any higher index returns NO_SUCH_PAGE, which ends the print
    // job.
    if (pageIndex > 0) {
       return(NO_SUCH_PAGE);
    } else {
      pf.setOrientation(PageFormat.PORTRAIT);
      Graphics2D g2d = (Graphics2D)g;
      // Moves the origin to the printable area so the fixed offsets below are measured from its
      // corner.
      g2d.translate(pf.getImageableX(), pf.getImageableY());
      Font font = new Font("Serif", Font.PLAIN, 8);
      g2d.setFont(font);
      FontMetrics metrics = g2d.getFontMetrics(font);
      int lineHeight = metrics.getHeight();
      
      int pageWidth = (int)pf.getImageableWidth();
      // Despite its name, x holds the vertical baseline. It starts one line height down so the
      // first heading fits inside the area.
      int x = lineHeight;
      
      // Szerokość najdłuższego numeru, wyznacza kolumnę opisów.
      int wop = 0;
      for (int line = 0; line < dataDial.size(); line++) {
        int width = metrics.stringWidth(dataDial.get(line)[0]);
        if (width> wop)
          wop = width;
      }
      
      g2d.drawString(I18UIManager.getString("funkcje_serwera", "Funkcje serwera:"), 10, x);
      
      for (int line = 0; line < dataDial.size(); line++) {
        x += lineHeight;
        g2d.drawString(dataDial.get(line)[0], 30 , x);
        
        // The wrap width is the page width minus the description column start (wop + 35). For
        // example, with pageWidth 450 and wop 40 the column starts at 75 and lines wrap at 375.
        List strings = StringToolbox.wrap(dataDial.get(line)[1], metrics, pageWidth - (wop + 30 + 5));
        // The first wrapped piece shares its baseline with the number. Extra pieces move down one
        // line each, so wrap must return at least one element.
        g2d.drawString(strings.get(0).toString(), wop + 30 + 5, x);
        
        for (int i = 1; i < strings.size(); i++) {
          x += lineHeight;
          g2d.drawString(strings.get(i).toString(), wop + 30 + 5, x);
        }

      }
      
      // The width is measured again for the FLASH rows, so their description column depends only
      // on their own numbers.
      wop = 0;      
      for (int line = 0; line < dataFlash.size(); line++) {
        int width = metrics.stringWidth(dataFlash.get(line)[0]);
        if (width> wop)
          wop = width;
      }
      
      // Adds one blank line between the dial section and the FLASH heading.
      x += 1*lineHeight;
      
      g2d.drawString(I18UIManager.getString("funkcje_flash", "Funkcje FLASH:"), 10, x);
      
      for (int line = 0; line < dataFlash.size(); line++) {
        x += lineHeight;
        g2d.drawString(dataFlash.get(line)[0], 30 , x);
        
        List strings = StringToolbox.wrap(dataFlash.get(line)[1], metrics, pageWidth - (wop + 30 + 5));
        g2d.drawString(strings.get(0).toString(), wop + 30 + 5, x);
        
        for (int i = 1; i < strings.size(); i++) {
          x += lineHeight;
          g2d.drawString(strings.get(i).toString(), wop + 30 + 5, x);
        }
               
      }

      return(PAGE_EXISTS);
    }
  }
}
