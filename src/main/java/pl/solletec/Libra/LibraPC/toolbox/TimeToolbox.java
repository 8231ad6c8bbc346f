package pl.solletec.Libra.LibraPC.toolbox;

/**
 * Basic time toolbox.
 */
public class TimeToolbox {

    /**
     * Get seconds for time string in format 12:00:00.
     *
     * @param timeStr in format 24 hrs, hours:min:sec
     * @return total seconds
     */
    public static int getSecondsFromTimeString(String timeStr) {
        // Hours are not limited, so "25:00:00" gives 90000. Any other number of parts gives 0, and
        // non-numeric parts throw.
        String[] timeParts = timeStr.split(":");
        if (timeParts.length == 3) {
            int seconds = Integer.parseInt(timeParts[0]) * 60 * 60;
            seconds += Integer.parseInt(timeParts[1]) * 60;
            seconds += Integer.parseInt(timeParts[2]);
            return seconds;
        }
        return 0;

    }

    /**
     * Converts seconds to 24hrs time string (hh:mm:ss)
     *
     * @param time seconds
     * @return time string, hours wrapped at 24
     */
    public static String convertSecondsTo24TimeString(long time) {
        int seconds = (int) (time % 60);
        int minutes = (int) (((time) / 60) % 60);
        // Hours wrap at 24, so 90061 seconds gives "01:01:01". Negative input produces negative
        // fields.
        int hours = (int) (((time) / 60 / 60) % 24);

        String secondsStr = (seconds < 10 ? "0" : "") + seconds;
        String minutesStr = (minutes < 10 ? "0" : "") + minutes;
        String hoursStr = (hours < 10 ? "0" : "") + hours;

        return hoursStr + ":" + minutesStr + ":" + secondsStr;

    }

    
    /**
     * Converts seconds to time string (days:hh:mm:ss, days only when above 0)
     *
     * @param time seconds
     * @return time string
     */
    public static String convertSecondsToTimeString(long time) {
        int seconds = (int) (time % 60);
        int minutes = (int) (((time) / 60) % 60);
        int hours = (int) (((time) / 60 / 60) % 24);
        // Example: 90061 seconds is 1 day, so the result is "1:01:01:01".
        int days = (int) ((time) / 60 / 60 / 24);
        String secondsStr = (seconds < 10 ? "0" : "") + seconds;
        String minutesStr = (minutes < 10 ? "0" : "") + minutes;
        String hoursStr = (hours < 10 ? "0" : "") + hours;
        if (days > 0) {
            return String.valueOf(days) + ":" + hoursStr + ":" + minutesStr + ":" + secondsStr;
        } else {
            return hoursStr + ":" + minutesStr + ":" + secondsStr;
        }
    }
}
