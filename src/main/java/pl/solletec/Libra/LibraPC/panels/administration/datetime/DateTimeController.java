/*
 * Reads and sets the PBX clock and holds the PBX date/time settings shown in the administration
 * panel. DateTimeData pairs a PBX timestamp with the local time at the moment it was created, and
 * its static formatters produce the date and time strings used in the JSON exchange. The clock is
 * read and written directly over the PBX connection. The SNTP, sync, time zone and DST settings
 * are read and changed only through the date-time object of the shared PbxModel. Each update
 * request builds fresh data and pushes it to the view.
 */
package pl.solletec.Libra.LibraPC.panels.administration.datetime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IDateTimeSettings;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.panels.settings.opmodes.holidays.HolidaysController;

public class DateTimeController {
    /**
     * HOL stands for any date that appears in the holiday list, whatever its weekday.
     */
    public enum DayOfWeek { MON, TUE, WED, THU, FRI, SAT, SUN, HOL };
    
    /**
     * Every constructor records the local clock at creation next to the PBX time.
     */
    public static class DateTimeData {
        private Date pbxDate;
        private Date computerDate;
        
        public DateTimeData(Date date) {
            pbxDate = date;
            computerDate = new Date();
        }
        
        /**
         * Takes the day from the first argument and the hours, minutes and seconds from the
         * second. For example, a date at midnight and a time of 14:30:15 give that day at
         * 14:30:15. Milliseconds are kept from the date argument.
         */
        public DateTimeData(Date date, Date time) {
            Calendar calDate = Calendar.getInstance();
            calDate.setTime(date);
            Calendar calTime = Calendar.getInstance();
            calTime.setTime(time);
            
            calDate.set(Calendar.HOUR_OF_DAY, calTime.get(Calendar.HOUR_OF_DAY));
            calDate.set(Calendar.MINUTE, calTime.get(Calendar.MINUTE));
            calDate.set(Calendar.SECOND, calTime.get(Calendar.SECOND));
            
            pbxDate = calDate.getTime();
            computerDate = new Date();
        }
        
        /**
         * The pattern must match the text exactly. For example, "14:30" parsed with withSeconds
         * true throws ParseException.
         */
        public DateTimeData(String dateStr, String timeStr, boolean withSeconds) throws ParseException {
            String format = "dd-MM-yyyy HH:mm";
            if (withSeconds) {
                format = "dd-MM-yyyy HH:mm:ss";
            }
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            pbxDate = sdf.parse( dateStr+" "+timeStr);
            computerDate = new Date();
        }
        
        public static String getDateStr(Date date) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            return sdf.format(date);
        }
        
        public static String getTimeStr(Date date) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            return sdf.format(date);
        }
        
        /**
         * Seconds are always written as 00, so 14:30:45 becomes "14:30:00".
         */
        public static String getTimeStr00(Date date) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:00");
            return sdf.format(date);
        }
        
        public static String getDateTimeStr(Date date) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            return sdf.format(date);
        }
        
        public Date getPbxDate() { return pbxDate; }
        /**
         * The holiday list is checked first, so a holiday that falls on a Monday returns HOL.
         * Holidays match on month and day only, in any year. Calendar.MONTH counts from 0, hence
         * the +1. A new HolidaysController with a null view is built on each call.
         */
        public DayOfWeek getPbxWeekDay() {
            Calendar cal = Calendar.getInstance();
            cal.setTime(pbxDate);
            HolidaysController hc = new HolidaysController(null);
            ArrayList<HolidaysController.HolidayData> holidayDatas =  hc.getHolidayDatas();
            for (int i = 0; i < holidayDatas.size(); i++) {
                HolidaysController.HolidayData hd = holidayDatas.get(i);
                if (hd.getMonth() == cal.get(Calendar.MONTH) + 1 &&
                        hd.getDay() == cal.get(Calendar.DAY_OF_MONTH)) {
                    return DayOfWeek.HOL;
                }
            }
            switch (cal.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    return DayOfWeek.SUN;
                case Calendar.MONDAY:
                    return DayOfWeek.MON;
                case Calendar.TUESDAY:
                    return DayOfWeek.TUE;
                case Calendar.WEDNESDAY:
                    return DayOfWeek.WED;
                case Calendar.THURSDAY:
                    return DayOfWeek.THU;
                case Calendar.FRIDAY:
                    return DayOfWeek.FRI;
                case Calendar.SATURDAY:
                    return DayOfWeek.SAT;
                // Calendar.DAY_OF_WEEK yields only the seven values above, so this branch is not
                // reached.
                default:
                    return DayOfWeek.MON;
            }
        }
        public Date getComputerDate() { return computerDate; }
    }
    
    /**
     * A copy of the settings taken at construction. Later setter calls on the controller do not
     * change an instance already built.
     */
    public static class DateTimeSettingsData {
        private String sntpServer;
        private Boolean isSyncEnabled;
        private Boolean isSyncModeClip;
        private Integer timeZone;
        private Boolean autoSwitchTime;
        
        public DateTimeSettingsData(IDateTimeSettings dts) {
            sntpServer = dts.getSntpServer();
            isSyncEnabled = dts.getIsSyncEnabled();
            isSyncModeClip = dts.getIsSyncModeClip();
            timeZone = dts.getTimeZone();
            autoSwitchTime = dts.getAutoSwitchTime();
        }

        public Boolean getAutoSwitchTime() { return autoSwitchTime; }
        public Boolean getIsSyncEnabled() { return isSyncEnabled; }
        public Boolean getIsSyncModeClip() { return isSyncModeClip; }
        public String getSntpServer() { return sntpServer; }
        public Integer getTimeZone() { return timeZone; }
    }
    
    /**
     * The shared PbxModel instance. The settings getter and all setters go through its
     * getDateTime() object.
     */
    private final IPbxModel model = PbxModel.Instance();
    private final IDateTimeView view;
    
    public interface IDateTimeView extends IPTab {
        void updateDateTimeView(DateTimeData data);
        void updateDateTimeSettingsView(DateTimeSettingsData data);
    }
    
    public DateTimeController(IDateTimeView view) {
        this.view = view;
    }
    
    /**
     * Expects {"datetime":{"date":"dd-MM-yyyy","time":"HH:mm:ss"}}. Returns null when offline or
     * on any failure, and the view then receives that null.
     */
    public DateTimeData getDateTimeData() {
        if (LibraPC.getController().isPbxConnected()) {
            try {
                String jsonStr = LibraPC.getController().getPbxDateTime();
                JSONObject root = (JSONObject)JSONValue.parse( jsonStr );
                JSONObject datetime = (JSONObject)root.get( "datetime" );
                String date = (String)datetime.get( "date" );
                String time = (String)datetime.get( "time" );
                return new DateTimeData( date, time, true );
            } catch (Exception ex) {
                PLogger.get().log(Level.SEVERE, null, ex);
                return null;
            }
        } else {
            return null;
        }
    }
    
    public DateTimeSettingsData getDateTimeSettingsData() {
        return new DateTimeSettingsData(model.getDateTime());
    }
    
    public void updateDateTimeRequest() {
        view.updateDateTimeView(getDateTimeData());
    }
    
    public void updateDateTimeSettingsRequest() {
        view.updateDateTimeSettingsView(getDateTimeSettingsData());
    }
    
    /**
     * Sends the date with the seconds forced to 00 and calibration set to 0. The reply from
     * updatePbxData is not examined, so true only means the request went out without an exception.
     */
    public boolean setDateTimeRequest(DateTimeData dtd) {
        if (LibraPC.getController().isPbxConnected()) {
            try {
                JSONObject datetime = new JSONObject();
                datetime.put("date", DateTimeData.getDateStr(dtd.getPbxDate()));
                datetime.put("time", DateTimeData.getTimeStr00(dtd.getPbxDate()));
                datetime.put("calibration", 0);

                JSONObject root = new JSONObject();
                root.put( "datetime", datetime );
                LibraPC.getController().updatePbxData( root.toJSONString() );

                return true;
            } catch (Exception ex) {
                PLogger.get().log(Level.SEVERE, null, ex);
                return false;
            }
        } else {
            return false;
        }
    }
    
    /**
     * Like the setters below, this only changes the model's date-time object, sends nothing to the
     * PBX, and always returns true.
     */
    public boolean setSNTPServerRequest(String sntpServer) {
        model.getDateTime().setSntpServer(sntpServer);
        return true;
    }
    
    public boolean setIsSyncEnabledRequest(Boolean isSyncEnabled) {
        model.getDateTime().setIsSyncEnabled(isSyncEnabled);
        return true;
    }

    public boolean setIsSyncModeClipRequest(Boolean isSyncModeClip) {
        model.getDateTime().setIsSyncModeClip(isSyncModeClip);
        return true;
    }
    
    public boolean setTimeZoneRequest(Integer timeZone) {
        model.getDateTime().setTimeZone(timeZone);
        return true;
    }

    public boolean setAutoDSTRequest(Boolean autoSwitchTime) {
        model.getDateTime().setAutoSwitchTime(autoSwitchTime);
        return true;
    }
}
