/*
 * Holds one log record: a level and date fixed at construction, plus a message that appendMessage
 * can extend line by line.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.logging;

import java.io.Serializable;
import java.util.Date;

public class VoIPLogData implements Serializable {
    private final LOGLEVEL level;
    private final Date date;
    private String message;
    
    public VoIPLogData(final LOGLEVEL level, final Date date, String message) {
        this.level = level;
        this.date = date;
        this.message = message;
    }
    
    public Date getDate(){
        return date;
    }
    
    public LOGLEVEL getLevel(){
        return level;
    }
    
    public String getMessage(){
        return message;
    }
    
    /**
     * Joins with a newline, so "a" followed by appendMessage("b") gives "a\nb"; a null starting
     * message becomes the text "null" in front.
     */
    public void appendMessage(String message){
        this.message += '\n' + message;
    }
}
