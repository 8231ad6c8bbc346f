/*
 * Holds the settings of an I/O card and converts them to and from JSON with json-simple. The
 * settings are audio and digital ports, timed output controls, a ring schedule, a dialer, SMS
 * numbers and an options bit field. Each nested type has a default constructor, a constructor that
 * reads a JSONObject, and getJSONObject, which writes the same keys, so a value saved by
 * getJSONObject can be read back by the JSON constructor. IOCard() builds fixed counts of default
 * entries, while IOCard(JSONObject) takes whatever array lengths it is given. Getters hand out the
 * live lists and objects, so editors change the card in place. getNumbersUsed gathers the numbers
 * assigned across the ports.
 */
package pl.solletec.Libra.LibraPC.model.pbx.io;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.io.IIOCard;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardController;

/**
 * Top-level model; each list keeps its order through a JSON round trip, because arrays are written
 * and read index by index.
 */
public class IOCard implements IIOCard {
    
    /**
     * One audio input: a label, a signal level, a recording mode id and a number. getNumbersUsed
     * counts the number only when the recording mode id is above zero.
     */
    static public class AnalogInput {
        private String description;
        private Integer signalLevel;
        private Integer recordingModeId;
        private String number;
        
        /**
         * Defaults are signal level 5, recording mode 0 and an empty number, so getNumbersUsed
         * ignores a fresh input.
         */
        public AnalogInput(String description) {
            this.description = description;
            this.signalLevel = 5;
            this.recordingModeId = 0;
            this.number = "";
        }

        /**
         * The keys description and signalLevel must be present: a missing key makes get return
         * null and toString throw. The keys recordingMode and number are optional and fall back to
         * 0 and "". json-simple parses whole numbers as Long, so toString followed by
         * Integer.valueOf narrows them. A value outside the int range throws
         * NumberFormatException.
         */
        public AnalogInput(JSONObject obj) {
            this.description = obj.get("description").toString();
            this.signalLevel = Integer.valueOf(obj.get("signalLevel").toString());
            this.recordingModeId = obj.containsKey("recordingMode") ? Integer.valueOf(obj.get("recordingMode").toString()) : 0;
            this.number = obj.containsKey("number") ? obj.get("number").toString() : "";
        }
        
        /**
         * Writes recordingModeId under the key recordingMode, the key the JSON constructor reads.
         */
        public JSONObject getJSONObject() {
            JSONObject obj = new JSONObject();
            obj.put("description", description);
            obj.put("signalLevel", signalLevel);
            obj.put("recordingMode", recordingModeId);
            obj.put("number", number);
            return obj;
        }
        
        public String getDescription() {
            return description;
        }

        public Integer getSignalLevel() {
            return signalLevel;
        }

        public Integer getRecordingModeId() {
            return recordingModeId;
        }

        public String getNumber() {
            return number;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setSignalLevel(Integer signalLevel) {
            this.signalLevel = signalLevel;
        }

        public void setRecordingModeId(Integer recordingModeId) {
            this.recordingModeId = recordingModeId;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }

    /**
     * One audio output with a label, signal level, number, limit time and signal value. Its number
     * is always collected by getNumbersUsed when it is non-empty.
     */
    static public class AnalogOutput {
        private String description;
        private Integer signalLevel;
        private String number;
        private Integer limitTime;
        private Integer signal;
        
        /**
         * Defaults: signal level 5, empty number, limit time 30, signal 0.
         */
        public AnalogOutput(String description) {
            this.description = description;
            this.signalLevel = 5;
            this.number = "";
            this.limitTime = 30;
            this.signal = 0;
        }

        /**
         * Unlike AnalogInput, every key is required here. A missing number, limitTime or signal
         * key throws instead of taking a default.
         */
        public AnalogOutput(JSONObject obj) {
            this.description = obj.get("description").toString();
            this.signalLevel = Integer.valueOf(obj.get("signalLevel").toString());
            this.number = obj.get("number").toString();
            this.limitTime = Integer.valueOf(obj.get("limitTime").toString());
            this.signal = Integer.valueOf(obj.get("signal").toString());
        }
        
        public JSONObject getJSONObject() {
            JSONObject obj = new JSONObject();
            obj.put("description", description);
            obj.put("signalLevel", signalLevel);
            obj.put("number", number);
            obj.put("limitTime", limitTime);
            obj.put("signal", signal);
            return obj;
        }
        
        public String getDescription() {
            return description;
        }

        public Integer getLimitTime() {
            return limitTime;
        }

        public String getNumber() {
            return number;
        }

        public Integer getSignalLevel() {
            return signalLevel;
        }

        public Integer getSignal() {
            return signal;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setLimitTime(Integer limitTime) {
            this.limitTime = limitTime;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setSignal(Integer signal) {
            this.signal = signal;
        }

        public void setSignalLevel(Integer signalLevel) {
            this.signalLevel = signalLevel;
        }
    }

    /**
     * Digital input: a label plus a mode integer, stored in JSON under portMode.
     */
    static public class DigitalInput {
        private String description;
        private Integer mode;
        
        public DigitalInput(String description) {
            this.description = description;
            this.mode = 0;
        }

        /**
         * Both keys are required. The mode is read from portMode, not from a key named mode.
         */
        public DigitalInput(JSONObject obj) {
            this.description = obj.get("description").toString();
            this.mode = Integer.valueOf(obj.get("portMode").toString());
        }
        
        public JSONObject getJSONObject() {
            JSONObject obj = new JSONObject();
            obj.put("description", description);
            obj.put("portMode", mode);
            return obj;
        }
        
        public String getDescription() {
            return description;
        }

        public Integer getMode() {
            return mode;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setMode(Integer mode) {
            this.mode = mode;
        }
    }
    
    /**
     * Digital output with a mode, four numbers (enable, disable, change, temporary) and a
     * temporary time.
     */
    static public class DigitalOutput {
        private String description;
        private Integer mode;
        private String numberEnable;
        private String numberDisable;
        private String numberChange;
        private String numberTemporary;
        private Integer timeTemporary;
        
        /**
         * All four numbers start empty and timeTemporary starts at 5.
         */
        public DigitalOutput(String description) {
            this.description = description;
            this.mode = 0;
            this.numberEnable = "";
            this.numberDisable = "";
            this.numberChange = "";
            this.numberTemporary = "";
            this.timeTemporary = 5;
        }

        /**
         * Only numberChange is optional: a missing key makes toString throw a
         * NullPointerException, which the catch turns into "". Every other key must be present, or
         * the constructor throws.
         */
        public DigitalOutput(JSONObject obj) {
            this.description = obj.get("description").toString();
            this.mode = Integer.valueOf(obj.get("portMode").toString());
            this.numberEnable = obj.get("numberEnable").toString();
            this.numberDisable = obj.get("numberDisable").toString();
            try {
                this.numberChange = obj.get("numberChange").toString();
            } catch (Exception e) {
                this.numberChange = "";
            }
            this.numberTemporary = obj.get("numberTemporary").toString();
            this.timeTemporary = Integer.valueOf(obj.get("timeTemporary").toString());
        }
        
        public JSONObject getJSONObject() {
            JSONObject obj = new JSONObject();
            obj.put("description", description);
            obj.put("portMode", mode);
            obj.put("numberEnable", numberEnable);
            obj.put("numberDisable", numberDisable);
            obj.put("numberChange", numberChange);
            obj.put("numberTemporary", numberTemporary);
            obj.put("timeTemporary", timeTemporary);
            return obj;
        }
        
        public String getDescription() {
            return description;
        }

        public Integer getMode() {
            return mode;
        }

        public String getNumberDisable() {
            return numberDisable;
        }

        public String getNumberEnable() {
            return numberEnable;
        }

        public String getNumberTemporary() {
            return numberTemporary;
        }

        public Integer getTimeTemporary() {
            return timeTemporary;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setMode(Integer mode) {
            this.mode = mode;
        }

        public void setNumberDisable(String numberDisable) {
            this.numberDisable = numberDisable;
        }

        public void setNumberEnable(String numberEnable) {
            this.numberEnable = numberEnable;
        }

        public void setNumberTemporary(String numberTemporary) {
            this.numberTemporary = numberTemporary;
        }

        public void setTimeTemporary(Integer timeTemporary) {
            this.timeTemporary = timeTemporary;
        }

        public String getNumberChange() {
            return numberChange;
        }

        public void setNumberChange(String numberChange) {
            this.numberChange = numberChange;
        }
        
        /**
         * Returns the four numbers in the fixed order enable, disable, change, temporary, empty
         * strings included. Callers can rely on the index positions, unlike getNumbersUsed, which
         * drops empty numbers.
         */
        public List<String> getNumbers() {
            List<String> list = new ArrayList<String>();
            list.add(numberEnable);
            list.add(numberDisable);
            list.add(numberChange);
            list.add(numberTemporary);
            return list;
        }
    }

    /**
     * Hour and minute pair used by TimeControl and SchoolRings.
     */
    static public class Time {
        private Integer hour;
        private Integer min;

        public Time() {
            this.hour = 0;
            this.min = 0;
        }

        /**
         * Both hour and min keys are required and go through the same Long-to-Integer narrowing as
         * the other JSON constructors.
         */
        public Time(JSONObject obj) {
            this.hour = Integer.valueOf(obj.get("hour").toString());
            this.min = Integer.valueOf(obj.get("min").toString());
        }
        
        /**
         * Parses text of the form hour:minute. For example, "7:30" gives hour 7 and min 30, and
         * "7:30:15" also gives 7 and 30, since the extra part is ignored. Input without a colon,
         * non-numeric parts or a null value throws inside the try, and both fields then become
         * 255. The parsed numbers are not range-checked, so "99:99" is kept as is.
         */
        public Time(String value) {
            try {
                String timeFull[] = value.split(":");
                this.hour = Integer.valueOf(timeFull[0]);
                this.min = Integer.valueOf(timeFull[1]);
            } catch (Exception e) {
                this.hour = 255;
                this.min = 255;
            }
        }
        
        public JSONObject getJSONObject() {
            JSONObject obj = new JSONObject();
            obj.put("hour", hour);
            obj.put("min", min);
            return obj;
        }
        
        public Integer getHour() {
            return hour;
        }

        public Integer getMin() {
            return min;
        }

        public void setHour(Integer hour) {
            this.hour = hour;
        }

        public void setMin(Integer min) {
            this.min = min;
        }
    }
    
    /**
     * Links an output index and a days value to a switch-on and a switch-off time.
     */
    static public class TimeControl {
        private Integer output;
        private Integer days;
        private Time timeOn;
        private Time timeOff;
        
        public TimeControl() {
            this.output = 0;
            this.days = 0;
            this.timeOn = new Time();
            this.timeOff = new Time();
        }

        /**
         * The nested timeOn and timeOff objects must be JSON objects: the casts throw
         * ClassCastException otherwise, and a missing key leads to a NullPointerException inside
         * Time. The days value read here is not masked, unlike setDays.
         */
        public TimeControl(JSONObject obj) {
            this.output = Integer.valueOf(obj.get("output").toString());
            this.days = Integer.valueOf(obj.get("days").toString());
            this.timeOn = new Time((JSONObject) obj.get("timeOn"));
            this.timeOff = new Time((JSONObject) obj.get("timeOff"));
        }
        
        public JSONObject getJSONObject() {
            JSONObject obj = new JSONObject();
            obj.put("output", output);
            obj.put("days", days);
            obj.put("timeOn", timeOn.getJSONObject());
            obj.put("timeOff", timeOff.getJSONObject());
            return obj;
        }
        
        public Integer getDays() {
            return days;
        }

        public Integer getOutput() {
            return output;
        }

        /**
         * Returns the live Time instance, so a caller that edits its hour or minute changes this
         * control directly.
         */
        public Time getTimeOff() {
            return timeOff;
        }

        public Time getTimeOn() {
            return timeOn;
        }

        /**
         * Keeps only the low 8 bits. For example, 383 (0x17F) is stored as 127 (0x7F), and -1 is
         * stored as 255.
         */
        public void setDays(Integer days) {
            this.days = days & 0xff;
        }

        public void setOutput(Integer output) {
            this.output = output;
        }

        public void setTimeOff(Time timeOff) {
            this.timeOff = timeOff;
        }

        public void setTimeOn(Time timeOn) {
            this.timeOn = timeOn;
        }
    }
    
    /**
     * Ring schedule: a days value, a ring duration and a list of times.
     */
    static public class SchoolRings {
        private Integer days;
        private Integer timeRing;
        private ArrayList<Time> times = new ArrayList<Time>();
        
        /**
         * The default list holds 32 times, all 0:00. The JSON constructor instead uses whatever
         * length the stored array has.
         */
        public SchoolRings() {
            this.days = 0;
            this.timeRing = 5;
            for (int i = 0; i < 32; i++) {
                times.add(new Time());
            }
        }

        /**
         * The times list is filled from the array in order and appended to the field's initial
         * empty list. A missing times key makes arr null, and arr.size() then throws.
         */
        public SchoolRings(JSONObject obj) {
            this.days = Integer.valueOf(obj.get("days").toString());
            this.timeRing = Integer.valueOf(obj.get("timeRing").toString());
            JSONArray arr = (JSONArray) obj.get("times");
            for (int i = 0; i < arr.size(); i++) {
                times.add(new Time((JSONObject) arr.get(i)));
            }
        }
        
        public JSONObject getJSONObject() {
            JSONObject obj = new JSONObject();
            obj.put("days", days);
            obj.put("timeRing", timeRing);
            JSONArray arr = new JSONArray();
            for (Time t : times) {
                arr.add(t.getJSONObject());
            }
            obj.put("times", arr);
            return obj;
        }
        
        public Integer getDays() {
            return days;
        }

        public Integer getTimeRing() {
            return timeRing;
        }

        /**
         * Returns the live list. Adding or removing entries changes how many times getJSONObject
         * writes.
         */
        public ArrayList<Time> getTimes() {
            return times;
        }

        /**
         * Same 8-bit mask as TimeControl.setDays: 256 becomes 0 and 300 becomes 44.
         */
        public void setDays(Integer days) {
            this.days = days & 0xff;
        }

        public void setTimeRing(Integer timeRing) {
            this.timeRing = timeRing;
        }
    }
    
    /**
     * A number paired with a confirm string, both stored as text.
     */
    static public class DialerNumber {
        private String number;
        private String confirm;

        public DialerNumber() {
            this.number = "";
            this.confirm = "";
        }

        public DialerNumber(JSONObject obj) {
            this.number = obj.get("number").toString();
            this.confirm = obj.get("confirm").toString();
        }
        
        public JSONObject getJSONObject() {
            JSONObject obj = new JSONObject();
            obj.put("number", number);
            obj.put("confirm", confirm);
            return obj;
        }
        
        public String getConfirm() {
            return confirm;
        }

        public String getNumber() {
            return number;
        }

        public void setConfirm(String confirm) {
            this.confirm = confirm;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
    
    /**
     * Dialer settings: a list of numbers, typeInfo, timeRing, the bunch value and status.
     */
    static public class Dialer {
        private ArrayList<DialerNumber> dialerNumbers = new ArrayList<DialerNumber>();
        private Integer typeInfo;
        private Integer timeRing;
        private Integer bunch;
        private Integer status;
        
        /**
         * The default dialer has four empty numbers and timeRing 1, with the other values at 0.
         */
        public Dialer() {
            for (int i = 0; i < 4; i++)
                dialerNumbers.add(new DialerNumber());
            this.typeInfo = 0;
            this.timeRing = 1;
            this.bunch = 0;
            this.status = 0;
        }

        /**
         * Reads the number list from the key numbers and the bunch field from the key
         * coLinesGroup_id. All five keys are required, or the constructor throws.
         */
        public Dialer(JSONObject obj) {
            JSONArray arr = (JSONArray) obj.get("numbers");
            for (int i = 0; i < arr.size(); i++)
                dialerNumbers.add(new DialerNumber((JSONObject) arr.get(i)));
            this.typeInfo = Integer.valueOf(obj.get("typeInfo").toString());
            this.timeRing = Integer.valueOf(obj.get("timeRing").toString());
            this.bunch = Integer.valueOf(obj.get("coLinesGroup_id").toString());
            this.status = Integer.valueOf(obj.get("status").toString());
        }
        
        /**
         * Mirrors the constructor's key names, including coLinesGroup_id for bunch, so a saved
         * dialer reads back unchanged.
         */
        public JSONObject getJSONObject() {
            JSONObject obj = new JSONObject();
            JSONArray arr = new JSONArray();
            for (DialerNumber d : dialerNumbers) {
                arr.add(d.getJSONObject());
            }
            obj.put("numbers", arr);
            obj.put("typeInfo", typeInfo);
            obj.put("timeRing", timeRing);
            obj.put("coLinesGroup_id", bunch);
            obj.put("status", status);
            return obj;   
        }
        
        public Integer getBunch() {
            return bunch;
        }

        public ArrayList<DialerNumber> getDialerNumbers() {
            return dialerNumbers;
        }

        public Integer getStatus() {
            return status;
        }

        public Integer getTimeRing() {
            return timeRing;
        }

        public Integer getTypeInfo() {
            return typeInfo;
        }

        public void setBunch(Integer bunch) {
            this.bunch = bunch;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setTimeRing(Integer timeRing) {
            this.timeRing = timeRing;
        }

        public void setTypeInfo(Integer typeInfo) {
            this.typeInfo = typeInfo;
        }
        
        
    }
    
    /**
     * One number in the list stored under authenticationNumbers.
     */
    static public class SMSNumber {
        private String number;

        public SMSNumber() {
            this.number = "";
        }

        public SMSNumber(JSONObject obj) {
            this.number = obj.get("number").toString();
        }
        
        public JSONObject getJSONObject() {
            JSONObject obj = new JSONObject();
            obj.put("number", number);
            return obj;
        }
        
        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
    
    /**
     * The text for each port mode, kept in the order given. In JSON it is stored under
     * portModesText.
     */
    private ArrayList<String> portModes = new ArrayList<String>();
    private ArrayList<AnalogInput> analogInputs = new ArrayList<AnalogInput>();
    private ArrayList<AnalogOutput> analogOutputs = new ArrayList<AnalogOutput>();
    private ArrayList<DigitalInput> digitalInputs = new ArrayList<DigitalInput>();
    private ArrayList<DigitalOutput> digitalOutputs = new ArrayList<DigitalOutput>();
    private ArrayList<TimeControl> timeControls = new ArrayList<TimeControl>();
    private SchoolRings schoolRings;
    private Dialer dialer;
    private ArrayList<SMSNumber> smsNumbers = new ArrayList<SMSNumber>();
    /**
     * Bit field: getPort8Mode tests the PORT8_OUTPUT bit in it, and setOptions replaces it whole.
     */
    private Integer options;
    
    /**
     * Default card: five port mode texts, one audio input, two audio outputs, eight digital
     * inputs, eight digital outputs, eight time controls, one ring schedule, one dialer, sixteen
     * SMS numbers and options 0. Labels come from I18UIManager and get a 1-based suffix, so the
     * first digital input's label ends in " 1".
     */
    public IOCard() {
        portModes.addAll(Arrays.asList("none", "dialer", "sms", "dialer&sms", "schoolrings"));
        analogInputs.add(new AnalogInput(I18UIManager.getString("AUDIO_INPUT", "Wejście Audio")));
        for (int i = 0; i < 2; i++) {
            analogOutputs.add(new AnalogOutput(I18UIManager.getString("AUDIO_OUTPUT", "Wyjście Audio") + " " + (i+1)));
        }
        for (int i = 0; i < 8; i++) {
            digitalInputs.add(new DigitalInput(I18UIManager.getString("INPUT", "Wejście") + " " + (i+1)));
        }
        for (int i = 0; i < 8; i++) {
            digitalOutputs.add(new DigitalOutput(I18UIManager.getString("OUTPUT", "Wyjście") + " " + (i+1)));
        }
        for (int i = 0; i < 8; i++) {
            timeControls.add(new TimeControl());
        }
        this.schoolRings = new SchoolRings();
        this.dialer = new Dialer();
        for (int i = 0; i < 16; i++) {
            smsNumbers.add(new SMSNumber());
        }
        this.options = 0;
    }
    
    /**
     * Every top-level key is required: a missing array or object leads to a NullPointerException
     * on size() or inside a nested constructor. List lengths follow the stored arrays rather than
     * the default counts, so a card saved with three digital outputs loads with three.
     */
    public IOCard(JSONObject obj) {
        JSONArray arrPort = (JSONArray) obj.get("portModesText");
        for (int i = 0; i < arrPort.size(); i++)
            portModes.add(arrPort.get(i).toString());
        JSONArray ain = (JSONArray) obj.get("audioInputs"); 
        for (int i = 0; i < ain.size(); i++)
            analogInputs.add(new AnalogInput((JSONObject) ain.get(i)));
        JSONArray aout = (JSONArray) obj.get("audioOutputs"); 
        for (int i = 0; i < aout.size(); i++)
            analogOutputs.add(new AnalogOutput((JSONObject) aout.get(i)));
        JSONArray din = (JSONArray) obj.get("digitalInputs"); 
        for (int i = 0; i < din.size(); i++)
            digitalInputs.add(new DigitalInput((JSONObject) din.get(i)));
        JSONArray dout = (JSONArray) obj.get("digitalOutputs"); 
        for (int i = 0; i < dout.size(); i++)
            digitalOutputs.add(new DigitalOutput((JSONObject) dout.get(i)));
        JSONArray tc = (JSONArray) obj.get("timeControl"); 
        for (int i = 0; i < tc.size(); i++)
            timeControls.add(new TimeControl((JSONObject) tc.get(i)));
        schoolRings = new SchoolRings((JSONObject) obj.get("schoolRings"));
        dialer = new Dialer((JSONObject) obj.get("dialer"));
        JSONArray sms = (JSONArray) obj.get("authenticationNumbers"); 
        for (int i = 0; i < sms.size(); i++)
            smsNumbers.add(new SMSNumber((JSONObject) sms.get(i)));
        this.options = Integer.valueOf(obj.get("options").toString());
    }
    
    /**
     * Collects the distinct non-empty numbers set on audio inputs, audio outputs and digital
     * outputs. The Set removes duplicates, so a number used on two outputs appears once. An audio
     * input counts only when its recording mode id is above zero: a number on an input with mode 0
     * is left out. Digital inputs, the dialer and the SMS numbers are not scanned. isEmpty is
     * called on each checked number, so those numbers are expected to be non-null.
     */
    public Set<String> getNumbersUsed() {
        Set<String> set = new HashSet<String>();
        for (AnalogInput ai : analogInputs) {
            if (ai.recordingModeId > 0 && !ai.getNumber().isEmpty()) set.add(ai.getNumber());
        }
        for (AnalogOutput ao : analogOutputs) {
            if (!ao.getNumber().isEmpty()) set.add(ao.getNumber());
        }
        for (DigitalOutput dout : digitalOutputs) {
            if (!dout.getNumberEnable().isEmpty()) set.add(dout.getNumberEnable());
            if (!dout.getNumberDisable().isEmpty()) set.add(dout.getNumberDisable());
            if (!dout.getNumberChange().isEmpty()) set.add(dout.getNumberChange());
            if (!dout.getNumberTemporary().isEmpty()) set.add(dout.getNumberTemporary());
        }
        return set;
    }

    /**
     * This getter and the other list getters return the live lists, not copies, so changes made
     * through them appear in the next getJSONObject.
     */
    @Override
    public ArrayList<AnalogInput> getAnalogInputs() {
        return analogInputs;
    }

    @Override
    public ArrayList<AnalogOutput> getAnalogOutputs() {
        return analogOutputs;
    }

    @Override
    public Dialer getDialer() {
        return dialer;
    }

    @Override
    public ArrayList<DigitalInput> getDigitalInputs() {
        return digitalInputs;
    }

    @Override
    public ArrayList<DigitalOutput> getDigitalOutputs() {
        return digitalOutputs;
    }

    @Override
    public Integer getOptions() {
        return options;
    }

    @Override
    public ArrayList<String> getPortModes() {
        return portModes;
    }

    @Override
    public SchoolRings getSchoolRings() {
        return schoolRings;
    }

    @Override
    public ArrayList<SMSNumber> getSmsNumbers() {
        return smsNumbers;
    }

    @Override
    public ArrayList<TimeControl> getTimeControls() {
        return timeControls;
    }
    
    /**
     * Returns 0 when the PORT8_OUTPUT bit is clear in options and 1 when it is set. For example,
     * options 0 always gives 0. This requires options to be non-null, because the & unboxes it.
     */
    @Override
    public Integer getPort8Mode() {
        return ((options & MPRCardController.MPRData.PORT8_OUTPUT) == 0) ? 0 : 1;
    }
    
    /**
     * Writes the same keys that IOCard(JSONObject) reads: portModesText, audioInputs,
     * audioOutputs, digitalInputs, digitalOutputs, timeControl, schoolRings, dialer,
     * authenticationNumbers and options. Renaming any of them breaks loading of saved cards. Each
     * list is serialized element by element in index order, and schoolRings and dialer must be
     * non-null.
     */
    public JSONObject getJSONObject() {
        JSONObject obj = new JSONObject();
        JSONArray arrPort = new JSONArray();
        arrPort.addAll(portModes);
        obj.put("portModesText", arrPort);
        JSONArray ain = new JSONArray();
        for (int i = 0; i < analogInputs.size(); i++)
            ain.add(analogInputs.get(i).getJSONObject());
        obj.put("audioInputs", ain);
        JSONArray aout = new JSONArray();
        for (int i = 0; i < analogOutputs.size(); i++)
            aout.add(analogOutputs.get(i).getJSONObject());
        obj.put("audioOutputs", aout);
        JSONArray din = new JSONArray();
        for (int i = 0; i < digitalInputs.size(); i++)
            din.add(digitalInputs.get(i).getJSONObject());
        obj.put("digitalInputs", din);
        JSONArray dout = new JSONArray();
        for (int i = 0; i < digitalOutputs.size(); i++)
            dout.add(digitalOutputs.get(i).getJSONObject());
        obj.put("digitalOutputs", dout);
        JSONArray tc = new JSONArray();
        for (int i = 0; i < timeControls.size(); i++)
            tc.add(timeControls.get(i).getJSONObject());
        obj.put("timeControl", tc);
        obj.put("schoolRings", schoolRings.getJSONObject());
        obj.put("dialer", dialer.getJSONObject());
        JSONArray sms = new JSONArray();
        for (int i = 0; i < smsNumbers.size(); i++)
            sms.add(smsNumbers.get(i).getJSONObject());
        obj.put("authenticationNumbers", sms);
        obj.put("options", options);
        return obj;
    }

    /**
     * Stores the whole bit field as given, without masking, so the caller must keep the other bits
     * when changing PORT8_OUTPUT.
     */
    @Override
    public void setOptions(Integer options) {
        this.options = options;
    }
}
