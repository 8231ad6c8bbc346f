package pl.solletec.Libra.LibraPC.controller;

import java.util.logging.Level;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.panels.administration.datetime.DateTimeController;

/**
 * Pobieranie informacji o stanie PBX
 */
public class PbxMiscController {

    /**
     * uzyskanie z centrali informacji o aktualnym trybie pracy.
     * 
     * @return tryb - jeżeli brak połączenia lub odczyt się nie powiódł, to zwraca tryb A.
     */
    public static int getCurrentOpMode() {
        // Zero is mode A, returned when there is no connection or the reply cannot be read.
        int currentOpMode = 0;

        if (LibraPC.getController().isPbxConnected()) {
            try {
                JSONObject jsonRoot = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxMisc());

                JSONObject jsonMisc = (JSONObject) jsonRoot.get("misc");

                // Any missing key or non-numeric value lands in the catch below and leaves the
                // mode at 0.
                currentOpMode = Integer.valueOf(jsonMisc.get("mode").toString());

                // Logs the mode as a letter, e.g. 2 shows as C.
                PLogger.get().log(Level.INFO, "Mode = {0}", (char) ('A' + currentOpMode));
            } catch (Exception ex) {
                PLogger.get().warning(ex.getMessage());
            }
        }

        return currentOpMode;
    }

    /**
     * zwraca dzień w aktualnie ustawionym PBX.
     * 
     * @return aktualny dzień tygodnia
     */
    public static DateTimeController.DayOfWeek getCurrentDayOfWeek() {
        // If the date and time data cannot be read, Monday is returned.
        DateTimeController dtc = new DateTimeController(null);
        DateTimeController.DateTimeData dateTimeData = dtc.getDateTimeData();
        return  dateTimeData != null ? dateTimeData.getPbxWeekDay() : DateTimeController.DayOfWeek.MON;     // Praktycznie nie ma takiej potrzeby, ale musi być obsługiwane
    }
}
