/*
 * Reads and writes the PBX clock and its sync settings for a date/time view. The clock travels as
 * JSON through the application controller: getDateTimeData parses the "datetime" object's date and
 * time strings into a DateTimeData, and setDateTimeRequest builds the same shape to send back.
 * Sync settings live in the shared PbxModel instance; getDateTimeSettingsData snapshots them into
 * a DateTimeSettingsData, while each set...Request method writes one field straight into the
 * model. The two update...Request methods fetch fresh data and push it to the view, and the clock
 * view can be given null.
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
     * Day kinds returned by getPbxWeekDay: the seven weekdays plus HOL, which wins over the
     * weekday for any date matching a configured holiday.
     */
    public static enum DayOfWeek
    {
        MON,
        TUE,
        WED,
        THU,
        FRI,
        SAT,
        SUN,
        HOL
    }

    /**
     * Holds a PBX date together with computerDate, read from the local clock at the moment the
     * object is built.
     */
    public static class DateTimeData
    {
        private Date pbxDate;
        private Date computerDate;

        public DateTimeData( Date date )
        {
            this.pbxDate = date;
            this.computerDate = new Date();
        }

        /**
         * Keeps year, month, day and milliseconds from date and takes hour, minute and second from
         * time; a time of 14:30:15 replaces whatever clock time date carried.
         */
        public DateTimeData( Date date, Date time )
        {
            Calendar calDate = Calendar.getInstance();
            calDate.setTime( date );

            Calendar calTime = Calendar.getInstance();
            calTime.setTime( time );

            // kopiujemy czas z przekazanego obiektu
            calDate.set( Calendar.HOUR_OF_DAY,  calTime.get( Calendar.HOUR_OF_DAY ));
            calDate.set( Calendar.MINUTE,       calTime.get( Calendar.MINUTE ));
            calDate.set( Calendar.SECOND,       calTime.get( Calendar.SECOND ));

            this.pbxDate = calDate.getTime();
            this.computerDate = new Date();
        }
        
        /**
         * The two strings are joined with a space and parsed in the default time zone; text that
         * the pattern cannot parse throws ParseException, which getDateTimeData catches.
         */
        public DateTimeData( String dateStr, String timeStr, boolean withSeconds ) throws ParseException
        {            
            String format = "dd-MM-yyyy HH:mm";

            if ( withSeconds ) format = "dd-MM-yyyy HH:mm:ss";

            SimpleDateFormat sdf = new SimpleDateFormat( format );                       
            this.pbxDate = sdf.parse( dateStr + " " + timeStr );
            this.computerDate = new Date();
        }

        static public String getDateStr( Date date )
        {
            SimpleDateFormat sdf = new SimpleDateFormat( "dd-MM-yyyy" );
            return sdf.format( date );
        }

        static public String getTimeStr( Date date )
        {
            SimpleDateFormat sdf = new SimpleDateFormat( "HH:mm" );
            return sdf.format( date );
        }

        /**
         * The zeros in the pattern are literal text, so seconds are always written as 00: a date
         * at 14:30:59 becomes "14:30:00".
         */
        static public String getTimeStr00( Date date )
        {
            SimpleDateFormat sdf = new SimpleDateFormat( "HH:mm:00" );
            return sdf.format( date );
        }
        
        static public String getDateTimeStr( Date date )
        {
            SimpleDateFormat sdf = new SimpleDateFormat( "dd-MM-yyyy HH:mm" );
            return sdf.format(date);            
        }

        public Date getPbxDate()
        {
            return this.pbxDate;
        }

        /**
         * Holidays are checked first, by month and day only, so a holiday matches in every year
         * and returns HOL whatever the weekday. Calendar.MONTH is zero based, hence the +1 before
         * comparing with the stored month. The holiday list comes from a new HolidaysController
         * built with a null view on each call.
         */
        public DayOfWeek getPbxWeekDay()
        {
            Calendar cal = Calendar.getInstance();
            cal.setTime( this.pbxDate );
            
            HolidaysController hc = new HolidaysController( null );
            ArrayList<HolidaysController.HolidayData> holidayDatas = hc.getHolidayDatas();

            for ( int i = 0; i < holidayDatas.size(); i++ )
            {
                HolidaysController.HolidayData hd = holidayDatas.get( i );

                if (hd.getMonth().intValue()   == cal.get( Calendar.MONTH ) + 1
                &&  hd.getDay().intValue()     == cal.get( Calendar.DAY_OF_MONTH ))
                {
                    return DayOfWeek.HOL;
                }
            }

            switch( cal.get( Calendar.DAY_OF_WEEK ))
            {
                case Calendar.MONDAY:   return DayOfWeek.MON;
                case Calendar.TUESDAY:  return DayOfWeek.TUE;
                case Calendar.WEDNESDAY:return DayOfWeek.WED;
                case Calendar.THURSDAY: return DayOfWeek.THU;
                case Calendar.FRIDAY:   return DayOfWeek.FRI;
                case Calendar.SATURDAY: return DayOfWeek.SAT;
                case Calendar.SUNDAY:   return DayOfWeek.SUN;
            }

            // Calendar.DAY_OF_WEEK is always one of the seven constants above; this return only
            // satisfies the compiler.
            return DayOfWeek.MON;
        }

        public Date getComputerDate()
        {
            return this.computerDate;
        }
    }

    /**
     * Copy of the model's sync settings taken at construction; later changes in the model do not
     * show up in it.
     */
    public static class DateTimeSettingsData
    {
        private String          sntpServer;
        private Boolean         isSyncEnabled;
        private Boolean         isSyncModeClip;
        private Integer         syncInterval;
        private Integer         timeZone;
        private Boolean         autoSwitchTime;

        public DateTimeSettingsData( IDateTimeSettings dts )
        {
            this.sntpServer         = dts.getSntpServer();
            this.isSyncEnabled      = dts.getIsSyncEnabled();
            this.isSyncModeClip     = dts.getIsSyncModeClip();
            this.syncInterval       = dts.getSyncInterval();
            this.timeZone           = dts.getTimeZone();
            this.autoSwitchTime     = dts.getAutoSwitchTime();
        }

        public Boolean getAutoSwitchTime() {
            return this.autoSwitchTime;
        }

        public Boolean getIsSyncEnabled() {
            return this.isSyncEnabled;
        }

        public Boolean getIsSyncModeClip() {
            return this.isSyncModeClip;
        }

        public String getSntpServer() {
            return this.sntpServer;
        }

        public Integer getSyncInterval() {
            return this.syncInterval;
        }

        public Integer getTimeZone() {
            return this.timeZone;
        }
    }

    /**
     * Shared PbxModel singleton; the setters below change it directly.
     */
    private final IPbxModel model;
    private final IDateTimeView view;

    //--------------------------------------------------------------------------

    public DateTimeController( IDateTimeView view )
    {
        this.model = PbxModel.Instance();
        this.view = view;        
    }

    //--------------------------------------------------------------------------

    public DateTimeData getDateTimeData()
    {
       // Without a PBX connection no request is made and null is returned, the same result as a
       // failed read.
       if ( LibraPC.getController().isPbxConnected() )
         {
            try
            {
                String jsonStr = LibraPC.getController().getPbxDateTime();
                
                // Expects {"datetime":{"date":"dd-MM-yyyy","time":"HH:mm:ss"}}; a missing key or a
                // value of another type throws and ends in the catch below.
                JSONObject root      = ( JSONObject ) JSONValue.parse( jsonStr );
                JSONObject datetime  = ( JSONObject ) root.get(        "datetime"  );
                String date          = ( String     ) datetime.get(     "date"      );
                String time          = ( String     ) datetime.get(     "time"      );

                return new DateTimeData( date, time, true );
            }

            catch ( Exception ex )
            {
                // Every error, including a malformed reply, is logged and turned into null, so
                // callers and the view must handle null.
                PLogger.get().log( Level.SEVERE, null, ex );
                return null;
            }
       }       
       return null;
    }

    public DateTimeSettingsData getDateTimeSettingsData()
    {
        return new DateTimeSettingsData( this.model.getDateTime() );
    }

    public void updateDateTimeRequest()
    {
        // The view receives null when the PBX is not connected or its reply could not be read.
        this.view.updateDateTimeView( getDateTimeData());    
    }

    public void updateDateTimeSettingsRequest()
    {
        this.view.updateDateTimeSettingsView( getDateTimeSettingsData());
    }

    //--------------------------------------------------------------------------    

    public boolean setDateTimeRequest( DateTimeData dtd )
    {
        // Sends the PBX date in the same "datetime" shape getDateTimeData reads, with seconds
        // forced to 00 and calibration set to 0; returns false when disconnected or when building
        // or sending throws.
        if ( LibraPC.getController().isPbxConnected() )
        {
            try
            {
                JSONObject datetime      = new JSONObject();

                datetime.put( "date", DateTimeData.getDateStr( dtd.getPbxDate()) );
                datetime.put( "time", DateTimeData.getTimeStr00( dtd.getPbxDate()) );
                datetime.put( "calibration", 0 );

                JSONObject root = new JSONObject();
                root.put("datetime", datetime );

                LibraPC.getController().updatePbxData( root.toJSONString() );                
                // true only reflects that updatePbxData returned without throwing.
                return true;
            }

        catch ( Exception ex )
        {
            PLogger.get().log( Level.SEVERE, null, ex );
            return false;
        }
        }
        return false;        
    }

    public boolean setSNTPServerRequest( String sntpServer )
    {
        // Each setter writes one field into the shared model and returns true without checking the
        // value; the view is refreshed only through updateDateTimeSettingsRequest.
        this.model.getDateTime().setSntpServer( sntpServer);   
        return true;
    }

    public boolean setIsSyncEnabledRequest( Boolean isSyncEnabled )
    {
        this.model.getDateTime().setIsSyncEnabled( isSyncEnabled);
        return true;
    }

    public boolean setIsSyncModeClipRequest( Boolean isSyncModeClip )
    {
        this.model.getDateTime().setIsSyncModeClip( isSyncModeClip);        
        return true;
    }

    public boolean setTimeZoneRequest( Integer timeZone )
    {
        this.model.getDateTime().setTimeZone( timeZone);        
        return true;
    }

    public boolean setAutoDSTRequest( Boolean autoSwitchTime )
    {
        this.model.getDateTime().setAutoSwitchTime( autoSwitchTime );
        return true;
    }
    
    //--------------------------------------------------------------------------
    
    public interface IDateTimeView extends IPTab
    {
        /**
         * Called with null when no PBX time could be read.
         */
        void updateDateTimeView( DateTimeData dateTimeData );
        void updateDateTimeSettingsView( DateTimeSettingsData settingsData );
    }
}
