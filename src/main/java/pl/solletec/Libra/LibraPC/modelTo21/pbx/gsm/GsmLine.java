/*
 * Represents one GSM line for a location, with counter values, a blocking flag and a dial plan,
 * read from and written to JSON. The static defaults are shared by every instance and are set by
 * setDefaultSettings; the no-data constructors and the JSON constructor's missing-dialplan case
 * copy them. setDefaultSettings should therefore run before lines are created, or those fields
 * stay null.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.gsm;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.gsm.IGsmLine;

public class GsmLine implements IGsmLine
{
    private String location;
    private Integer all;
    private Integer dayZero;
    private Boolean isBlockedWhenZero;
    private String dialPlan;
    
    
    /**
     * Class-wide defaults; null until setDefaultSettings is called.
     */
    private static Integer allDefault;
    private static Integer dayZeroDefault;
    private static String dialplanDefault;
    private static Boolean isBlockedWhenZeroDefault;
    
    public GsmLine(JSONObject lineObject)
    {
        // Fields are assigned in order, so a failure keeps any location already set: if "dayZero"
        // is missing, location stays as read but all and dayZero become 1.
        try
        {
            this.location = lineObject.get("location").toString();
            this.all = Integer.valueOf(lineObject.get("all").toString());
            this.dayZero = Integer.valueOf(lineObject.get("dayZero").toString());
            // A missing key gives null without an exception; a non-Boolean value throws
            // ClassCastException and triggers the fallback.
            this.isBlockedWhenZero = (Boolean) lineObject.get("isBlockedWhenZero");
        }
        catch (Exception e)
        {
            all = 1;
            dayZero=1;
            isBlockedWhenZero = false;
            PLogger.get().warning("Brak wszystich danych o liniach GSM (location,all,dayZero,isBlockedWhenZero)");
        }
        if (lineObject.containsKey("dialplan"))
        {
            // Read independently of the block above, so a valid dial plan survives even when the
            // other fields fell back.
            this.dialPlan = lineObject.get("dialplan").toString();
        }
        else
        {
            dialPlan = dialplanDefault;
        }
    }
    public GsmLine()
    {
        // Creates a line with an empty location and the class defaults.
        this("");
    }
    public GsmLine(String location)
    {
        this.location = location;
        this.all=allDefault;
        this.dayZero=dayZeroDefault;
        this.isBlockedWhenZero=isBlockedWhenZeroDefault;
        this.dialPlan=dialplanDefault;
    }
    public static void setDefaultSettings(JSONObject gsmObj)
    {
        // json-simple parses whole numbers as Long, hence the cast; a missing "all" or "dayZero"
        // key throws NullPointerException.
        allDefault=((Long)gsmObj.get("all")).intValue();
        dayZeroDefault=((Long)gsmObj.get("dayZero")).intValue();
        if (gsmObj.containsKey("dialplan"))
        {
            dialplanDefault = gsmObj.get("dialplan").toString();
        }
        else
        {
            // Built-in dial plan used when the settings object gives none.
            dialplanDefault="(112|[1-9]xxxxxxxx|00x.S3|[1-9]x.S3|*x.S3|x.S5)";
        }
        isBlockedWhenZeroDefault=(Boolean)gsmObj.get("isBlockedWhenZero");
    }
    public JSONObject getJsonObject()
    {
        JSONObject lineObject = new JSONObject();
        lineObject.put("location",this.location );
        lineObject.put("all", this.all);
        lineObject.put("dayZero", this.dayZero);
        lineObject.put("isBlockedWhenZero", this.isBlockedWhenZero);
        // Written under the lowercase "dialplan" key that both the constructor and
        // setDefaultSettings read.
        lineObject.put("dialplan", this.dialPlan);
        return lineObject;
    }

    @Override
    public String getLocation()
    {
        return this.location;
    }
    @Override
    public Integer getAll()
    {
        return this.all;
    }
    @Override
    public Integer getDayZero()
    {
        return this.dayZero;
    }
    @Override
    public Boolean getIsBlockedWhenZero()
    {
        return this.isBlockedWhenZero;
    }
    @Override
    public void setAll(Integer all)
    {
        this.all = all;
    }

    @Override
    public void setDayZero(Integer dayZero)
    {
        this.dayZero = dayZero;
    }

    @Override
    public void setIsBlockedWhenZero(Boolean isBlockedWhenZero)
    {
        this.isBlockedWhenZero=isBlockedWhenZero;
    }
    @Override
    public void setLocation(String location)
    {
        this.location=location;
    }
    @Override
    public String getDialPlan()
    {
        return dialPlan;
    }

    @Override
    public void setDialPlan(String dialPlan)
    {
        this.dialPlan = dialPlan;
    }
}
