/*
 * Models the configuration of an input/output card as a tree of mutable objects that converts to
 * and from json-simple JSON. IOCard owns lists of analog and digital inputs and outputs, time
 * controls and SMS numbers, plus one school-ring schedule, one dialer and an options bit field.
 * Each nested type pairs a default constructor, a constructor that reads a JSONObject, and
 * getJSONObject, which writes the same keys back. State comes either from the default constructor,
 * with fixed counts and localized labels, or from the JSON constructor, with counts taken from the
 * input. Callers edit it through the live lists and setters, and IOCard.getJSONObject serializes
 * whatever is current.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.io;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.io.IIOCard;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardController;

/**
 * Getters hand out the stored lists and objects themselves, not copies. Changes made through them
 * alter this card directly and show up in the next getJSONObject and getNumbersUsed calls.
 */
public class IOCard implements IIOCard {

    /**
     * Audio input entry. Its number only counts as used in getNumbersUsed while recordingModeId is
     * above 0.
     */
    public static class AnalogInput {

        private String description;
        private Integer signalLevel;
        private Integer recordingModeId;
        private String number;

        /**
         * Defaults for a new card: signal level 5, recording mode 0 and an empty number. With mode
         * 0, getNumbersUsed ignores the number.
         */
        public AnalogInput(String description) {
            this.description = description;
            this.signalLevel = 5;
            this.recordingModeId = 0;
            this.number = "";
        }

        /**
         * description and signalLevel must be present, because a missing key gives null and
         * toString then throws NullPointerException. recordingMode_id and number are optional and
         * fall back to 0 and "". For example, {"description":"In","signalLevel":7} gives level 7,
         * mode 0 and number "". A non-numeric signalLevel throws NumberFormatException.
         */
        public AnalogInput(JSONObject jSONAnalogInput) {
            this.description = jSONAnalogInput.get("description").toString();
            this.signalLevel = Integer.valueOf( jSONAnalogInput.get("signalLevel").toString() );
            this.recordingModeId = jSONAnalogInput.containsKey("recordingMode_id") ? Integer.valueOf(jSONAnalogInput.get("recordingMode_id").toString()) : 0;
            this.number = jSONAnalogInput.containsKey("number") ? jSONAnalogInput.get("number").toString() : "";
        }

        /**
         * Writes the optional keys too, so a reload reads back the stored values instead of the
         * fallbacks. The key spelling "recordingMode_id" must stay identical to the one the JSON
         * constructor checks.
         */
        public JSONObject getJSONObject() {
            JSONObject jSONAnalogInput = new JSONObject();
            jSONAnalogInput.put("description", description);
            jSONAnalogInput.put("signalLevel", signalLevel);
            jSONAnalogInput.put("recordingMode_id", recordingModeId);
            jSONAnalogInput.put("number", number);
            return jSONAnalogInput;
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
     * Audio output entry. Unlike AnalogInput, its number is counted by getNumbersUsed whenever it
     * is non-empty, with no mode condition.
     */
    public static class AnalogOutput {

        private String description;
        private Integer signalLevel;
        private String number;
        private Integer limitTime;
        private Integer signal;

        /**
         * Defaults: signal level 5, empty number, limitTime 30 and signal 0.
         */
        public AnalogOutput(String description) {
            this.description = description;
            this.signalLevel = 5;
            this.number = "";
            this.limitTime = 30;
            this.signal = 0;
        }

        /**
         * Every key is required here, with no fallbacks. A missing key throws NullPointerException
         * and a non-numeric value throws NumberFormatException, either of which aborts the
         * enclosing IOCard construction.
         */
        public AnalogOutput(JSONObject jSONAnalogOutput) {
            this.description = jSONAnalogOutput.get("description").toString();
            this.signalLevel = Integer.valueOf(jSONAnalogOutput.get("signalLevel").toString());
            this.number = jSONAnalogOutput.get("number").toString();
            this.limitTime = Integer.valueOf(jSONAnalogOutput.get("limitTime").toString());
            this.signal = Integer.valueOf(jSONAnalogOutput.get("signal").toString());
        }

        public JSONObject getJSONObject() {
            JSONObject jSONAnalogOutput = new JSONObject();
            jSONAnalogOutput.put("description", description);
            jSONAnalogOutput.put("signalLevel", signalLevel);
            jSONAnalogOutput.put("number", number);
            jSONAnalogOutput.put("limitTime", limitTime);
            jSONAnalogOutput.put("signal", signal);
            return jSONAnalogOutput;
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
     * Digital input: a label plus an integer mode, which defaults to 0. No number is attached, so
     * getNumbersUsed skips digital inputs.
     */
    public static class DigitalInput {

        private String description;
        private Integer mode;

        public DigitalInput(String description) {
            this.description = description;
            this.mode = 0;
        }

        /**
         * Both keys are required; a missing one throws NullPointerException on toString.
         */
        public DigitalInput(JSONObject jSONDigitalInput) {
            this.description = jSONDigitalInput.get("description").toString();
            this.mode = Integer.valueOf(jSONDigitalInput.get("mode").toString());
        }

        public JSONObject getJSONObject() {
            JSONObject jSONDigitalInput = new JSONObject();
            jSONDigitalInput.put("description", description);
            jSONDigitalInput.put("mode", mode);
            return jSONDigitalInput;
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
     * Digital output with four number strings, one per action named in the fields, and a duration
     * for the temporary action. All four numbers feed getNumbersUsed when non-empty.
     */
    public static class DigitalOutput {

        private String description;
        private Integer mode;
        private String numberEnable;
        private String numberDisable;
        private String numberChange;
        private String numberTemporary;
        private Integer timeTemporary;

        /**
         * Defaults: mode 0, all four numbers empty, and timeTemporary 5.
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
         * Only numberChange is optional. Every other key must be present or construction throws.
         */
        public DigitalOutput(JSONObject jSONDigitalOutput) {
            this.description = jSONDigitalOutput.get("description").toString();
            this.mode = Integer.valueOf(jSONDigitalOutput.get("mode").toString());
            this.numberEnable = jSONDigitalOutput.get("numberEnable").toString();
            this.numberDisable = jSONDigitalOutput.get("numberDisable").toString();
            // Catching the exception lets JSON without a numberChange key load. The null from get
            // makes toString throw, and the field becomes "" instead.
            try {
                this.numberChange = jSONDigitalOutput.get("numberChange").toString();
            } catch (Exception e) {
                this.numberChange = "";
            }
            this.numberTemporary = jSONDigitalOutput.get("numberTemporary").toString();
            this.timeTemporary = Integer.valueOf(jSONDigitalOutput.get("timeTemporary").toString());
        }

        /**
         * numberChange is always written, so a card loaded without the key gains it, as "", on its
         * next save.
         */
        public JSONObject getJSONObject() {
            JSONObject jSONDigitalOutput = new JSONObject();
            jSONDigitalOutput.put("description", description);
            jSONDigitalOutput.put("mode", mode);
            jSONDigitalOutput.put("numberEnable", numberEnable);
            jSONDigitalOutput.put("numberDisable", numberDisable);
            jSONDigitalOutput.put("numberChange", numberChange);
            jSONDigitalOutput.put("numberTemporary", numberTemporary);
            jSONDigitalOutput.put("timeTemporary", timeTemporary);
            return jSONDigitalOutput;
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
         * Returns a new list each call, in the fixed order enable, disable, change, temporary.
         * Empty strings stay in the list, unlike getNumbersUsed, which drops them.
         */
        public List<String> getNumbers() {
            List<String> l = new ArrayList<>();
            l.add(numberEnable);
            l.add(numberDisable);
            l.add(numberChange);
            l.add(numberTemporary);
            return l;
        }

    }

    /**
     * Hour and minute pair. None of its constructors or setters check the ranges.
     */
    public static class Time {

        private Integer hour;
        private Integer min;

        /**
         * Midnight, 0:00, is the default used to fill new TimeControl and SchoolRings entries.
         */
        public Time() {
            this.hour = 0;
            this.min = 0;
        }

        public Time(JSONObject jSONTime) {
            this.hour = Integer.valueOf(jSONTime.get("hour").toString());
            this.min = Integer.valueOf(jSONTime.get("min").toString());
        }

        /**
         * Parses "H:M" text. "07:45" gives 7 and 45, and extra parts as in "7:45:10" are ignored.
         * "7" fails on temp[1], and "ab:cd", or null input, also throws. Any failure sets both
         * fields to 255, even when hour had already parsed. Out-of-range text such as "25:99" is
         * accepted unchanged.
         */
        public Time(String string) {
            try {
                String[] temp = string.split(":");
                this.hour = Integer.valueOf(temp[0]);
                this.min = Integer.valueOf(temp[1]);
            } catch (Exception e) {
                this.hour = 255;
                this.min = 255;
            }

        }

        public JSONObject getJSONObject() {
            JSONObject jSONTime = new JSONObject();
            jSONTime.put("hour", hour);
            jSONTime.put("min", min);
            return jSONTime;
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
     * Schedules one output with a days value and separate on and off times.
     */
    public static class TimeControl {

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
         * timeOn and timeOff must be nested JSON objects. A missing one reaches Time(JSONObject)
         * as null and throws NullPointerException, and a non-object value throws
         * ClassCastException at the cast.
         */
        public TimeControl(JSONObject jSONTimeControl) {
            this.output = Integer.valueOf(jSONTimeControl.get("output").toString());
            this.days = Integer.valueOf(jSONTimeControl.get("days").toString());
            this.timeOn = new Time((JSONObject) jSONTimeControl.get("timeOn"));
            this.timeOff = new Time((JSONObject) jSONTimeControl.get("timeOff"));
        }

        /**
         * Nests each Time as its own object under timeOn and timeOff, which is the shape the JSON
         * constructor reads back.
         */
        public JSONObject getJSONObject() {
            JSONObject jSONTimeControl = new JSONObject();
            jSONTimeControl.put("output", output);
            jSONTimeControl.put("days", days);
            jSONTimeControl.put("timeOn", timeOn.getJSONObject());
            jSONTimeControl.put("timeOff", timeOff.getJSONObject());
            return jSONTimeControl;
        }

        public Integer getDays() {
            return days;
        }

        public Integer getOutput() {
            return output;
        }

        public Time getTimeOff() {
            return timeOff;
        }

        public Time getTimeOn() {
            return timeOn;
        }

        /**
         * Keeps only the low 8 bits; for example, 300 (0x12C) & 255 = 44. The JSON constructor
         * stores days without this mask, and a null argument throws on unboxing.
         */
        public void setDays(Integer days) {
            this.days = days & 255;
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
     * Ring schedule made of a days value, a ring duration and a list of ring times.
     */
    public static class SchoolRings {

        private Integer days;
        private Integer timeRing;
        /**
         * Initialized at declaration so that both constructors append to an empty list.
         */
        private ArrayList<Time> times = new ArrayList<Time>();

        /**
         * A new schedule has 32 slots at 0:00 and timeRing 5. A loaded schedule has as many slots
         * as the JSON "time" array holds.
         */
        public SchoolRings() {
            this.days = 0;
            this.timeRing = 5;
            for (int it = 0; it < 32; it++) {
                times.add(new Time());
            }
        }

        public SchoolRings(JSONObject jSONSchoolRings) {
            this.days = Integer.valueOf(jSONSchoolRings.get("days").toString());
            this.timeRing = Integer.valueOf(jSONSchoolRings.get("timeRing").toString());
            // This local variable shadows the field of the same name, which is why the loop adds
            // to this.times explicitly.
            JSONArray times = (JSONArray) jSONSchoolRings.get("time");
            for (int it = 0; it < times.size(); it++) {
                this.times.add(new Time((JSONObject) times.get(it)));
            }
        }

        /**
         * Times are written in list order under the key "time", matching what the constructor
         * reads.
         */
        public JSONObject getJSONObject() {
            JSONObject jSONSchoolRings = new JSONObject();
            jSONSchoolRings.put("days", days);
            jSONSchoolRings.put("timeRing", timeRing);
            JSONArray jSONTimes = new JSONArray();
            for (Time time : times) {
                jSONTimes.add(time.getJSONObject());
            }
            jSONSchoolRings.put("time", jSONTimes);
            return jSONSchoolRings;
        }

        public Integer getDays() {
            return days;
        }

        public Integer getTimeRing() {
            return timeRing;
        }

        /**
         * Returns the stored list, so edits to its Time entries or to its length are saved by
         * getJSONObject.
         */
        public ArrayList<Time> getTimes() {
            return times;
        }

        /**
         * Same 8-bit mask as TimeControl.setDays; for example, 511 becomes 255.
         */
        public void setDays(Integer days) {
            this.days = days & 255;
        }

        public void setTimeRing(Integer timeRing) {
            this.timeRing = timeRing;
        }

    }

    /**
     * One dialer entry: a number plus a confirm string, both required when loading from JSON.
     */
    public static class DialerNumber {

        private String number;
        private String confirm;

        public DialerNumber() {
            this.number = "";
            this.confirm = "";
        }

        public DialerNumber(JSONObject jSONDialerNumber) {
            this.number = jSONDialerNumber.get("number").toString();
            this.confirm = jSONDialerNumber.get("confirm").toString();
        }

        public JSONObject getJSONObject() {
            JSONObject jSONDialerNumber = new JSONObject();
            jSONDialerNumber.put("number", number);
            jSONDialerNumber.put("confirm", confirm);
            return jSONDialerNumber;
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
     * Holds the dialer entry list along with typeInfo, timeRing, bunch and status values.
     */
    public static class Dialer {

        private ArrayList<DialerNumber> dialerNumbers = new ArrayList<DialerNumber>();
        private Integer typeInfo;
        private Integer timeRing;
        private Integer bunch;
        private Integer status;

        /**
         * A new dialer gets four empty entries, timeRing 1, and 0 for the other three values.
         */
        public Dialer() {
            for (int it = 0; it < 4; it++) {
                dialerNumbers.add(new DialerNumber());
            }
            this.typeInfo = 0;
            this.timeRing = 1;
            this.bunch = 0;
            this.status = 0;
        }

        /**
         * The number of entries comes from the "numbers" array rather than the default four. The
         * scalar keys are all required and numeric.
         */
        public Dialer(JSONObject jSONDialer) {
            JSONArray jSONDialerNumbers = (JSONArray) jSONDialer.get("numbers");
            for(int it=0;it<jSONDialerNumbers.size();it++){
                this.dialerNumbers.add(new DialerNumber( (JSONObject) jSONDialerNumbers.get(it)));
            }
            this.typeInfo = Integer.valueOf(jSONDialer.get("typeInfo").toString());
            this.timeRing = Integer.valueOf(jSONDialer.get("timeRing").toString());
            this.bunch = Integer.valueOf(jSONDialer.get("bunch").toString());
            this.status = Integer.valueOf(jSONDialer.get("status").toString());
        }

        /**
         * The entry list goes under "numbers" in list order, so the count and order round-trip.
         */
        public JSONObject getJSONObject() {
            JSONObject jSONDialer = new JSONObject();
            JSONArray jSONDialerNumbers = new JSONArray();
            for(DialerNumber dialerNumber:dialerNumbers){
                jSONDialerNumbers.add(dialerNumber.getJSONObject());
            }
            jSONDialer.put("numbers", jSONDialerNumbers);
            jSONDialer.put("typeInfo", typeInfo);
            jSONDialer.put("timeRing", timeRing);
            jSONDialer.put("bunch", bunch);
            jSONDialer.put("status", status);
            return jSONDialer;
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
     * Holds one number string, stored under tabAuthNumbers in the card's JSON.
     */
    public static class SMSNumber {

        private String number;

        public SMSNumber() {
            this.number = "";
        }

        public SMSNumber(JSONObject jSONSMSNumber) {
            this.number = jSONSMSNumber.get("number").toString();
        }

        public JSONObject getJSONObject() {
            JSONObject jSONSMSNumber = new JSONObject();
            jSONSMSNumber.put("number", number);
            return jSONSMSNumber;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }

    /**
     * Plain string list, copied element by element from the "portModes" array in the JSON
     * constructor.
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
     * Bit field. getPort8Mode tests one mask in it, and setOptions replaces it whole.
     */
    private Integer options;

    /**
     * Default layout: 5 port mode names, 1 analog input, 2 analog outputs, 8 digital inputs, 8
     * digital outputs, 8 time controls and 16 SMS numbers. The labels are looked up through
     * I18UIManager with the given fallback text.
     */
    public IOCard() {
        //Port Modes
        portModes.addAll(Arrays.asList("none", "dialer", "sms", "dialer&sms", "schoolrings"));

        //Analog Inputs
        analogInputs.add( new AnalogInput(I18UIManager.getString("AUDIO_INPUT", "Wejście Audio")) );

        //Analog Outputs
        for (int it = 0; it < 2; it++) {
            // it + 1 makes the labels count from 1, so the loop produces "<label> 1" and "<label>
            // 2".
            analogOutputs.add(new AnalogOutput(I18UIManager.getString("AUDIO_OUTPUT", "Wyjście Audio") + " " + (it + 1)));
        }

        //Digital Inputs
        for (int it = 0; it < 8; it++) {
            digitalInputs.add(new DigitalInput(I18UIManager.getString("INPUT", "Wejście") + " " + (it + 1)));
        }

        //Digital Outputs
        for (int it = 0; it < 8; it++) {
            digitalOutputs.add(new DigitalOutput(I18UIManager.getString("OUTPUT", "Wyjście") + " " + (it + 1)));
        }

        //TimeControls
        for (int it = 0; it < 8; it++) {
            this.timeControls.add(new TimeControl());
        }

        this.schoolRings = new SchoolRings();

        this.dialer = new Dialer();

        //sms numbers
        for (int it = 0; it < 16; it++) {
            smsNumbers.add(new SMSNumber());
        }

        this.options = 0;
    }

    /**
     * Every top-level key is required, and each list takes its length from the JSON rather than
     * from the default counts. For example, a "dout" array with 4 entries gives 4 digital outputs.
     * Any missing key or malformed entry throws and leaves no card.
     */
    public IOCard(JSONObject jSONIOCard) {

        //portModes
        JSONArray jSONPortModes = (JSONArray) jSONIOCard.get("portModes");
        for (int it = 0; it < jSONPortModes.size(); it++) {
            // toString accepts any element type, so non-string entries are stored as their text
            // form.
            this.portModes.add(jSONPortModes.get(it).toString());
        }

        //analog inputs
        JSONArray jSONAnalogInputs = (JSONArray) jSONIOCard.get("ain");
        for (int it = 0; it < jSONAnalogInputs.size(); it++) {
            analogInputs.add(new AnalogInput((JSONObject) jSONAnalogInputs.get(it)));
        }

        //analog outputs
        JSONArray jSONAnalogOutputs = (JSONArray) jSONIOCard.get("aout");
        for (int it = 0; it < jSONAnalogOutputs.size(); it++) {
            analogOutputs.add(new AnalogOutput((JSONObject) jSONAnalogOutputs.get(it)));
        }

        //digital inputs
        JSONArray jSONDigitalInputs = (JSONArray) jSONIOCard.get("din");
        for (int it = 0; it < jSONDigitalInputs.size(); it++) {
            digitalInputs.add(new DigitalInput((JSONObject) jSONDigitalInputs.get(it)));
        }

        //digital outputs
        JSONArray jSONDigitalOutputs = (JSONArray) jSONIOCard.get("dout");
        for (int it = 0; it < jSONDigitalOutputs.size(); it++) {
            digitalOutputs.add(new DigitalOutput((JSONObject) jSONDigitalOutputs.get(it)));
        }

        //time controls
        JSONArray jSONTimeControls = (JSONArray) jSONIOCard.get("timeControl");
        for (int it = 0; it < jSONTimeControls.size(); it++) {
            timeControls.add(new TimeControl((JSONObject) jSONTimeControls.get(it)));
        }

        //school rings
        this.schoolRings = new SchoolRings( (JSONObject) jSONIOCard.get("schoolRings") );

        //dialer
        this.dialer = new Dialer( (JSONObject) jSONIOCard.get("dialer") );

        //sms numbers (stored under "tabAuthNumbers")
        JSONArray jSONSMSNumbers = (JSONArray) jSONIOCard.get("tabAuthNumbers");
        // Reads the SMS numbers from "tabAuthNumbers", the same key getJSONObject writes them
        // under.
        for (int it=0;it<jSONSMSNumbers.size();it++){
            this.smsNumbers.add( new SMSNumber( (JSONObject) jSONSMSNumbers.get(it) ) );
        }

        //options
        this.options = Integer.valueOf(jSONIOCard.get("options").toString());
    }
    
    /**
     * Collects the distinct non-empty numbers from three places: analog inputs with a recording
     * mode above 0, every analog output, and all four numbers of each digital output. Dialer and
     * SMS numbers are not included. Duplicates collapse, so two outputs both set to "100" yield
     * one entry. A number set to null through a setter throws NullPointerException at isEmpty.
     */
    public Set<String> getNumbersUsed(){
        Set<String> numbers = new HashSet<>();
        for(AnalogInput analogInput:analogInputs){
            // Reads the field directly rather than through a getter. A mode of 0, the default,
            // excludes the input even when it has a number.
            if(analogInput.recordingModeId>0 && !analogInput.getNumber().isEmpty()){
                numbers.add(analogInput.getNumber());
            }
        }
        for(AnalogOutput analogOutput:analogOutputs){
            if(!analogOutput.getNumber().isEmpty()){
                numbers.add(analogOutput.getNumber());
            }
        }
        // Each of the four numbers is checked separately, so one output can contribute up to four
        // entries.
        for(DigitalOutput digitalOutput:digitalOutputs){
            if(!digitalOutput.getNumberEnable().isEmpty()){
                numbers.add(digitalOutput.getNumberEnable());
            }
            if(!digitalOutput.getNumberDisable().isEmpty()){
                numbers.add(digitalOutput.getNumberDisable());
            }
            if(!digitalOutput.getNumberChange().isEmpty()){
                numbers.add(digitalOutput.getNumberChange());
            }
            if(!digitalOutput.getNumberTemporary().isEmpty()){
                numbers.add(digitalOutput.getNumberTemporary());
            }
        }
        return numbers;
    }

    /**
     * Returns the stored list. Adding or removing entries through it changes the count that
     * getJSONObject writes.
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

    /**
     * The live port mode list. It is written back by getJSONObject in its current order.
     */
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
     * Returns 1 when options shares any bit with the PORT8_OUTPUT mask, and 0 otherwise. Other
     * bits of options do not affect the result. A null options value throws on unboxing.
     */
    @Override
    public Integer getPort8Mode() {
        return (this.options & MPRCardController.MPRData.PORT8_OUTPUT.intValue()) == 0 ? 0 : 1;
    }
    
    /**
     * Produces the key set the JSON constructor reads: portModes, ain, aout, din, dout,
     * timeControl, schoolRings, dialer, tabAuthNumbers and options. Each list is written with its
     * current size and order, so new IOCard(card.getJSONObject()) rebuilds the same layout.
     */
    public JSONObject getJSONObject(){
        JSONObject jSONIOCard = new JSONObject();
        
        //portModes
        JSONArray jSONPortModes = new JSONArray();
        // JSONArray is a list, so addAll copies the port mode strings across in order.
        jSONPortModes.addAll(portModes);
        jSONIOCard.put("portModes", jSONPortModes);
        
        //analog inputs
        JSONArray jSONAnalogInputs = new JSONArray();
        for (int it=0;it<analogInputs.size();it++){
            jSONAnalogInputs.add(analogInputs.get(it).getJSONObject());
        }
        jSONIOCard.put("ain", jSONAnalogInputs);
        
        //analog outputs
        JSONArray jSONAnalogOutputs = new JSONArray();
        for (int it=0;it<analogOutputs.size();it++){
            jSONAnalogOutputs.add(analogOutputs.get(it).getJSONObject());
        }
        jSONIOCard.put("aout", jSONAnalogOutputs);
        
        //digital inputs
        JSONArray jSONDigitalInputs = new JSONArray();
        for (int it=0;it<digitalInputs.size();it++){
            jSONDigitalInputs.add(digitalInputs.get(it).getJSONObject());
        }
        jSONIOCard.put("din", jSONDigitalInputs);
        
        //digital outputs
        JSONArray jSONDigitalOutputs = new JSONArray();
        for (int it=0;it<digitalOutputs.size();it++){
            jSONDigitalOutputs.add(digitalOutputs.get(it).getJSONObject());
        }
        jSONIOCard.put("dout", jSONDigitalOutputs);
        
        //timeControls
        JSONArray jSONTimeControls = new JSONArray();
        for (int it=0;it<timeControls.size();it++){
            jSONTimeControls.add(timeControls.get(it).getJSONObject());
        }
        jSONIOCard.put("timeControl", jSONTimeControls);
        
        //schoolRings
        jSONIOCard.put("schoolRings", this.schoolRings.getJSONObject());
        
        //dialer
        jSONIOCard.put("dialer", this.dialer.getJSONObject());
        
        //smsNumbers
        JSONArray jSONSMSNumbers = new JSONArray();
        for (int it=0;it<smsNumbers.size();it++){
            jSONSMSNumbers.add(smsNumbers.get(it).getJSONObject());
        }
        jSONIOCard.put("tabAuthNumbers", jSONSMSNumbers);
        
        //options
        jSONIOCard.put("options", this.options);
        
        return jSONIOCard;
    }

    /**
     * Replaces the whole bit field, so any bit not set in the argument is cleared, including the
     * one getPort8Mode reads.
     */
    @Override
    public void setOptions(Integer options) {
        this.options = options;
    }

}
