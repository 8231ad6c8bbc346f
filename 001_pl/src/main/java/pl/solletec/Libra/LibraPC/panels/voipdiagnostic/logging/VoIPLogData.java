/*
 * Holds one log entry (its level, timestamp and message text), and later text can be added to the
 * message as extra lines.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.logging;

import java.io.Serializable;
import java.util.Date;

public class VoIPLogData implements Serializable
{
   private LOGLEVEL level;
   private Date date;
   private String message;

   public VoIPLogData(LOGLEVEL level, Date date, String message)
   {
      this.level = level;
      this.date = date;
      this.message = message;
   }

   public Date getDate()
   {
      return date;
   }

   public LOGLEVEL getLevel()
   {
      return level;
   }

   public String getMessage()
   {
      return message;
   }

   /**
    * Adds the text on a new line, so a message "a" followed by appendMessage("b") becomes "a\nb".
    */
   public void appendMessage(String append)
   {
      message += "\n" + append;
   }
}
