/*
 * Reads two pieces of live telephony-server state through the application controller: the
 * operating mode, taken from the server's misc JSON, and the weekday by the server's own date.
 * Both methods are static and return a default (mode 0, Monday) when the data cannot be obtained.
 */
package pl.solletec.Libra.LibraPC.controller;

import java.util.logging.Level;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.panels.administration.datetime.DateTimeController;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;

/**
 * Kontroler do operacji typu - 'brzegowych' ;)
 *
*/
public class PbxMiscController {

    /**
     * 
     * @return Aktualny tryb pracy serwera (0 przy braku połączenia lub błędzie odczytu)
     */
    static public int getCurrentOpMode() {
        int currentOpMode = 0;

        if (LibraPC.getController().isPbxConnected()) {
            try {
                // The reply must be a JSON object holding a "misc" object whose "mode" field
                // parses as an integer.
                JSONObject jsonRoot = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxMisc());
                JSONObject jsonMisc = (JSONObject) jsonRoot.get("misc");
                currentOpMode = Integer.valueOf(jsonMisc.get("mode").toString());
                // The mode is logged as a letter counted from 'A', so mode 0 logs A and mode 2
                // logs C.
                PLogger.get().log(Level.INFO, "Mode = {0}", (char) ((int) 'A' + currentOpMode));
            } catch (NumberFormatException | PbxNoConnectionException | PbxOperationException ex) {
                PLogger.get().warning(ex.getMessage());
            }
        }
        return currentOpMode;
    }

    /**
     *
     * @return Aktualny dzień tygodnia, wg daty i czasu obsługiwanej przez serwer telefonii
     */
    static public DateTimeController.DayOfWeek getCurrentDayOfWeek() {
        DateTimeController dtc = new DateTimeController(null);
        DateTimeController.DateTimeData dateTimeData = dtc.getDateTimeData();
        // With no date data from the server, Monday is returned.
        return ((dateTimeData != null) ? dateTimeData.getPbxWeekDay() : DateTimeController.DayOfWeek.MON);
    }

}
