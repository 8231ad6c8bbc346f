/*
 * Takes snapshots of the PBX I/O card for the view and writes the view's edits back into the
 * model, one field at a time. updateViewRequest builds a new MPRData from model.getIO() and hands
 * it to IMPRCardView.updateView. MPRData copies the card's values into small nested holder
 * objects. Each setter takes the view's row number, goes through model.getIO() again, and changes
 * the matching list element directly. The live input and output port states are different: they
 * travel as JSON under the custom-data key "mpr_ports" through LibraPC.getController().
 */
package pl.solletec.Libra.LibraPC.panels.settings.mprcard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IAnnouncements;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLineBunches;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.io.IIOCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IMsnDdiTable;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.io.IOCard;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Klasa zawierająca metod kontrolujące model karty w oparciu o dane zwracane przez kontroler.
 */
public class MPRCardProximaController
{
    /**
     * Wewnętrzna klasa służąca do komunikacji controller->view.
     */
    public static class MPRData
    {
        /**
         * Each day is its own bit, so one days value can hold several days; for example Mon, Wed
         * and Fri together are 0x1|0x4|0x10 = 0x15. isDayEnabled, setControlDay and
         * setSchoolBellDay all work with these bits.
         */
        public static final Integer D_MON = 0x1, D_TUE = 0x2, D_WED = 0x4, D_THU = 0x8,
                D_FRI = 0x10, D_SAT = 0x20, D_SUN = 0x40;
        /**
         * Bit 0x1 of the card's options value, set when port 8 is used as an output; getPort8Mode
         * reads it and setPort8Direction writes it.
         */
        public static final Integer PORT8_OUTPUT = 0x1;
        /**
         * Bit 0x2 of the dialer status, switched by setNotifyOnlyOne; it has the same value as
         * DIALER_ONLY_ONE, which isDialerOnlyOne tests.
         */
        private static final Integer NOTIFY_ONLY_ONE = 0x2;
        /**
         * Copies the description and mode of one digital input at the moment the snapshot is
         * built.
         */
        public static class DigitalInputData
        {
            private String description;
            private Integer mode;

            public DigitalInputData(IOCard.DigitalInput din)
            {
                description = din.getDescription();
                mode = din.getMode();
            }

            public String getDescription()
            {
                return description;
            }

            public Integer getMode()
            {
                return mode;
            }
        }

        /**
         * Copies one digital output: its mode, the numbers that enable, disable, change or
         * temporarily switch it, and the temporary time.
         */
        public static class DigitalOutputData
        {
            private String description;
            private Integer mode;
            private String numberEnable;
            private String numberDisable;
            private String numberChange;
            private String numberTemporary;
            private Integer timeTemporary;

            public DigitalOutputData(IOCard.DigitalOutput dout)
            {
                description = dout.getDescription();
                mode = dout.getMode();
                numberEnable = dout.getNumberEnable();
                numberDisable = dout.getNumberDisable();
                numberChange = dout.getNumberChange();
                numberTemporary = dout.getNumberTemporary();
                timeTemporary = dout.getTimeTemporary();
            }

            public String getDescription()
            {
                return description;
            }

            public Integer getMode()
            {
                return mode;
            }

            public String getNumberDisable()
            {
                return numberDisable;
            }

            public String getNumberEnable()
            {
                return numberEnable;
            }

            public String getNumberTemporary()
            {
                return numberTemporary;
            }

            public Integer getTimeTemporary()
            {
                return timeTemporary;
            }

            /**
             * Mode 4 is the value setSchoolBellOutput gives to the output chosen for the school
             * bell, after it has reset every output to 0.
             */
            public Boolean isSchoolRing()
            {
                return (mode == 4);
            }

            public String getNumberChange() {
                return numberChange;
            }
        }

        public static class TimeData
        {
            private Integer hour;
            private Integer min;

            public TimeData(IOCard.Time time)
            {
                hour = time.getHour();
                min = time.getMin();
            }

            public Integer getHour()
            {
                return hour;
            }

            public Integer getMin()
            {
                return min;
            }

            /**
             * Any out-of-range hour or minute prints as "-", so a time such as hour -1 shows as a
             * dash; hour 7 and minute 5 print as "07:05".
             */
            public String toString()
            {
                if ((hour < 0 || hour >= 24) || (min < 0 || min >= 60)) return "-";
                return String.format("%02d:%02d", hour, min);
            }
        }

        /**
         * One time-control entry: the output it drives, its D_* day bits and its on and off times,
         * each wrapped in TimeData.
         */
        public static class TimeControlData
        {
            private Integer output;
            private Integer days;
            private TimeData timeOn;
            private TimeData timeOff;

            public TimeControlData(IOCard.TimeControl control)
            {
                output = control.getOutput();
                days = control.getDays();
                timeOn = new TimeData(control.getTimeOn());
                timeOff = new TimeData(control.getTimeOff());
            }

            public Integer getDays()
            {
                return days;
            }

            /**
             * Returns true when at least one of the given bits is set; passing D_MON|D_TUE gives
             * true if either Monday or Tuesday is enabled.
             */
            public Boolean isDayEnabled(Integer days)
            {
                return (this.days & days) != 0;
            }

            public Integer getOutput()
            {
                return output;
            }

            public TimeData getTimeOff()
            {
                return timeOff;
            }

            public TimeData getTimeOn()
            {
                return timeOn;
            }
        }

        /**
         * Holds the school-bell schedule: its day bits, the ring duration and one TimeData for
         * each bell time, in the card's order.
         */
        public static class SchoolRingsData
        {
            private Integer days;
            private Integer timeRing;
            private ArrayList<TimeData> times = new ArrayList<>();

            public SchoolRingsData(IOCard.SchoolRings rings)
            {
                days = rings.getDays();
                timeRing = rings.getTimeRing();
                for (IOCard.Time t : rings.getTimes()) {
                    times.add(new TimeData(t));
                }
            }

            public Integer getDays()
            {
                return days;
            }

            public Boolean isDayEnabled(Integer days)
            {
                return (this.days & days) != 0;
            }

            public Integer getTimeRing()
            {
                return timeRing;
            }

            public ArrayList<TimeData> getTimes()
            {
                return times;
            }
        }

        public static class DialerNumberData
        {
            private String number;
            private String confirm;

            public DialerNumberData(IOCard.DialerNumber dialerNumber)
            {
                number = dialerNumber.getNumber();
                confirm = dialerNumber.getConfirm();
            }

            public String getConfirm()
            {
                return confirm;
            }

            public String getNumber()
            {
                return number;
            }
        }

        /**
         * Holds the notification dialer: the numbers it calls, plus its typeInfo, ring time, bunch
         * and status bits, all read once in the constructor.
         */
        public static class DialerData
        {
            private static final Integer DIALER_ENABLED = 0x1, DIALER_ONLY_ONE = 0x2;
            private ArrayList<DialerNumberData> dialerNumbers = new ArrayList<>();
            private Integer typeInfo;
            private Integer timeRing;
            private Integer bunch;
            private Integer status;

            public DialerData(IOCard.Dialer dialer)
            {
                for (IOCard.DialerNumber dialerNumber : dialer.getDialerNumbers()) {
                    dialerNumbers.add(new DialerNumberData(dialerNumber));
                }
                typeInfo = dialer.getTypeInfo();
                timeRing = dialer.getTimeRing();
                bunch = dialer.getBunch();
                status = dialer.getStatus();
            }

            public Integer getBunch()
            {
                return bunch;
            }

            public ArrayList<DialerNumberData> getDialerNumbers()
            {
                return dialerNumbers;
            }

            public Integer getStatus()
            {
                return status;
            }

            public Integer getTimeRing()
            {
                return timeRing;
            }

            public Integer getTypeInfo()
            {
                return typeInfo;
            }

            /**
             * Tests bit 0x2 of status, the same bit that setNotifyOnlyOne sets or clears in the
             * model.
             */
            public Boolean isDialerOnlyOne()
            {
                return (status&DIALER_ONLY_ONE)!=0;
            }
        }

        public static class SMSNumberData
        {
            private String number;

            public SMSNumberData(IOCard.SMSNumber smsn)
            {
                number = smsn.getNumber();
            }

            public String getNumber()
            {
                return number;
            }
        }

        private ArrayList<String> portModes = new ArrayList<>();
        private ArrayList<DigitalInputData> digitalInputs = new ArrayList<>();
        private ArrayList<DigitalOutputData> digitalOutputs = new ArrayList<>();
        private ArrayList<TimeControlData> timeControls = new ArrayList<>();
        private SchoolRingsData schoolRings;
        private DialerData dialer;
        private ArrayList<SMSNumberData> smsNumbers = new ArrayList<>();
        private Integer smsGSMCoLine;
        private Integer options;

        /**
         * Builds the whole snapshot. Each list on the card is walked in order and each element
         * wrapped, so the index of a wrapper in a list equals the row number that the controller's
         * setters expect.
         */
        public MPRData(IIOCard mpr)
        {
            super();
            portModes = mpr.getPortModes();
            for (IOCard.DigitalInput digitalInput : mpr.getDigitalInputs()) {
                digitalInputs.add(new DigitalInputData(digitalInput));
            }
            for (IOCard.DigitalOutput digitalOutput : mpr.getDigitalOutputs()) {
                digitalOutputs.add(new DigitalOutputData(digitalOutput));
            }
            for (IOCard.TimeControl timeControl : mpr.getTimeControls()) {
                timeControls.add(new TimeControlData(timeControl));
            }
            schoolRings = new SchoolRingsData(mpr.getSchoolRings());
            dialer = new DialerData(mpr.getDialer());
            for (IOCard.SMSNumber smsNumber : mpr.getSmsNumbers()) {
                smsNumbers.add(new SMSNumberData(smsNumber));
            }
            // The stored GSM line id is zero-based, while the snapshot holds it one-based: a
            // stored 0 gives 1 here. setSMSGSMLine writes its argument as it is, without taking 1
            // away.
            smsGSMCoLine = PbxModel.Instance().getGsm().getGsmSms().coLineGsm_id + 1;
            options = mpr.getOptions();
        }

        public DialerData getDialer()
        {
            return dialer;
        }

        public ArrayList<DigitalInputData> getDigitalInputs()
        {
            return digitalInputs;
        }

        public ArrayList<DigitalOutputData> getDigitalOutputs()
        {
            return digitalOutputs;
        }

        public Integer getOptions()
        {
            return options;
        }

        public ArrayList<String> getPortModes()
        {
            return portModes;
        }

        public SchoolRingsData getSchoolRings()
        {
            return schoolRings;
        }

        public Integer getSmsGSMCoLine()
        {
            return smsGSMCoLine;
        }

        public ArrayList<SMSNumberData> getSmsNumbers()
        {
            return smsNumbers;
        }

        public ArrayList<TimeControlData> getTimeControls()
        {
            return timeControls;
        }

        /**
         * Turns the PORT8_OUTPUT bit into a selection index: 0 when the bit is clear, 1 when it is
         * set. setPort8Direction takes the same index back.
         */
        public Integer getPort8Mode()
        {
            return ((options & PORT8_OUTPUT) == 0 ? 0 : 1);
        }
    }

    /**
     * The view side of the exchange: the controller only calls updateView and passes a new
     * snapshot each time.
     */
    public interface IMPRCardView extends IPTab
    {
        void updateView(MPRData data);
    }

    private final IPbxModel model;
    private final IMPRCardView view;

    /**
     * The model is the PbxModel singleton, read once here; every later read and write goes through
     * it.
     */
    MPRCardProximaController(IMPRCardView view)
    {
        model = PbxModel.Instance();
        this.view = view;
    }

    /**
     * Builds a fresh snapshot on each call, so the view sees the model's state as it is at that
     * moment, including edits made through the setters below.
     */
    void updateViewRequest()
    {
        view.updateView(new MPRData(model.getIO()));
    }

    void disposeViewRequest()
    {

    }

    /**
     * Like every row-based setter here, row is the position in the model's list, which matches the
     * order MPRData used to build the view's rows.
     */
    void setAudioInputName(int row, String value)
    {
        model.getIO().getAnalogInputs().get(row).setDescription(value);
    }
    
    void setAudioInputSignalLevel(int row, Integer value)
    {
        model.getIO().getAnalogInputs().get(row).setSignalLevel(value);
    }

    void setAudioInputRecordingMode(int row, Integer value)
    {
        System.out.println("setAudioInputRecordingMode: value="+value);
        model.getIO().getAnalogInputs().get(row).setRecordingModeId(value);
    }

    void setAudioInputNumber(int row, String value)
    {
        System.out.println("setAudioInputNumber: value="+value);
        model.getIO().getAnalogInputs().get(row).setNumber(value);
    }

    void setAudioOutputName(int row, String value)
    {
        model.getIO().getAnalogOutputs().get(row).setDescription(value);
    }

    void setAudioOutputSignalLevel(int row, Integer value)
    {
        model.getIO().getAnalogOutputs().get(row).setSignalLevel(value);
    }

    void setAudioOutputNumber(int row, String value)
    {
        model.getIO().getAnalogOutputs().get(row).setNumber(value);
    }

    void setAudioOutputLimitTime(int row, Integer value)
    {
        model.getIO().getAnalogOutputs().get(row).setLimitTime(value);
    }

    void setAudioOutputSignal(int row, Integer value)
    {
        model.getIO().getAnalogOutputs().get(row).setSignal(value);
    }

    void setDigitalInputName(int row, String value)
    {
        model.getIO().getDigitalInputs().get(row).setDescription(value);
    }

    void setDigitalInputFunction(int row, Integer value)
    {
        model.getIO().getDigitalInputs().get(row).setMode(value);
    }

    void setDigitalOutputName(int row, String value)
    {
        model.getIO().getDigitalOutputs().get(row).setDescription(value);
    }

    /**
     * Clearing the disable number also removes every MSN/DDI table entry that points at this
     * function of this output, before the empty value is stored. The code for the entry is 512 +
     * row, so row 2 gives 514.
     */
    void setDigitalOutputNumberDisable(int row, String newValue)
    {
        if (newValue.isEmpty()) {
            for (IMsnDdiTable msnDdiTable : model.getMsnDdiTables()) {
                msnDdiTable.removeDoutAssignementIfExists(512 + row);
            }
        }
        model.getIO().getDigitalOutputs().get(row).setNumberDisable(newValue);
    }

    /**
     * Same pattern as the disable number, with base 256: clearing the enable number of row 0
     * removes entries with code 256.
     */
    void setDigitalOutputNumberEnable(int row, String newValue)
    {
        if (newValue.isEmpty()) {
            for (IMsnDdiTable msnDdiTable : model.getMsnDdiTables()) {
                msnDdiTable.removeDoutAssignementIfExists(256 + row);
            }
        }
        model.getIO().getDigitalOutputs().get(row).setNumberEnable(newValue);
    }

    /**
     * Same pattern with base 768 for the change number; row 1 gives code 769.
     */
    void setDigitalOutputNumberChange(int row, String newValue)
    {
        if (newValue.isEmpty()) {
            for (IMsnDdiTable msnDdiTable : model.getMsnDdiTables()) {
                msnDdiTable.removeDoutAssignementIfExists(768 + row);
            }
        }
        model.getIO().getDigitalOutputs().get(row).setNumberChange(newValue);
    }

    /**
     * Same pattern with base 1024 for the temporary number; row 3 gives code 1027.
     */
    void setDigitalOutputNumberTemporary(int row, String newValue)
    {
        if (newValue.isEmpty()) {
            for (IMsnDdiTable msnDdiTable : model.getMsnDdiTables()) {
                msnDdiTable.removeDoutAssignementIfExists(1024 + row);
            }
        }
        model.getIO().getDigitalOutputs().get(row).setNumberTemporary(newValue);
    }

    void setDigitalOutputTimeTemporary(int row, Integer value)
    {
        model.getIO().getDigitalOutputs().get(row).setTimeTemporary(value);
    }

    void setControlOutput(int row, Integer value)
    {
        model.getIO().getTimeControls().get(row).setOutput(value);
    }

    /**
     * The text is turned into a time by the IOCard.Time constructor; TimeData.toString later shows
     * it as "HH:MM" or "-".
     */
    void setControlTimeOn(int row, String value)
    {
        model.getIO().getTimeControls().get(row).setTimeOn(new IOCard.Time(value));
    }

    void setControlTimeOff(int row, String value)
    {
        model.getIO().getTimeControls().get(row).setTimeOff(new IOCard.Time(value));
    }

    void setSMSNumber(int row, String value)
    {
        model.getIO().getSmsNumbers().get(row).setNumber(value);
    }

    /**
     * Reads the current day bits, then sets or clears the given bits. For example, days 0x15 with
     * D_WED (0x4) switched off gives 0x15 & ~0x4 = 0x11.
     */
    void setControlDay(int row, Integer day, Boolean enabled)
    {
        Integer days = model.getIO().getTimeControls().get(row).getDays();
        if (enabled) {
            model.getIO().getTimeControls().get(row).setDays(days | day);
        } else {
            model.getIO().getTimeControls().get(row).setDays(days & (~day));
        }
    }

    void setDialerNumber(int row, String value)
    {
        model.getIO().getDialer().getDialerNumbers().get(row).setNumber(value);
    }

    void setDialerConfirm(int row, String value)
    {
        model.getIO().getDialer().getDialerNumbers().get(row).setConfirm(value);
    }

    /**
     * Replaces the time at this position in the school-bell list with a new IOCard.Time parsed
     * from the text.
     */
    void setSchoolBellTime(int row, String value)
    {
        model.getIO().getSchoolRings().getTimes().set(row, new IOCard.Time(value));
    }

    /**
     * Keeps a single school-bell output by setting every output's mode to 0 and then the chosen
     * one to 4. value is one-based, matching the list from getDigitalOutputs where index 1 is
     * output 1, so value 3 marks list element 2.
     */
    void setSchoolBellOutput(Integer value)
    {
        for (IOCard.DigitalOutput digitalOutput : model.getIO().getDigitalOutputs()) {
            digitalOutput.setMode(0);
        }
        model.getIO().getDigitalOutputs().get(value.intValue() - 1).setMode(4);
    }

    void setSchoolBellTimeRing(Integer value)
    {
        model.getIO().getSchoolRings().setTimeRing(value);
    }

    /**
     * Same set-or-clear logic as setControlDay, applied to the single school-bell schedule's day
     * bits.
     */
    void setSchoolBellDay(int row, Integer day, Boolean enabled)
    {
        Integer days = model.getIO().getSchoolRings().getDays();
        if (enabled) {
            model.getIO().getSchoolRings().setDays(days | day);
        } else {
            model.getIO().getSchoolRings().setDays(days & (~day));
        }
    }

    /**
     * Index 0 clears PORT8_OUTPUT and any other index sets it. The result is cut to the low 8
     * bits, so options 0x1FE with index 1 become 0x1FF & 0xff = 0xFF.
     */
    void setPort8Direction(int selectedIndex)
    {
        Integer options = model.getIO().getOptions();
        if (selectedIndex == 0) {
            model.getIO().setOptions((options & ~MPRData.PORT8_OUTPUT) & 0xff);
        } else {
            model.getIO().setOptions((options | MPRData.PORT8_OUTPUT) & 0xff);
        }
    }

    void setNotificationRingTime(Integer value)
    {
        model.getIO().getDialer().setTimeRing(value);
    }

    void setNotificationAnnouncement(int value)
    {
        model.getIO().getDialer().setTypeInfo(value);
    }
    
    void setNotificationBunch(int value)
    {
        model.getIO().getDialer().setBunch(value);
    }

    /**
     * Sets or clears bit 0x2 of the dialer status and keeps only the low 8 bits; for example,
     * status 0x1 with selected true becomes 0x3.
     */
    void setNotifyOnlyOne(boolean selected)
    {
        Integer status = model.getIO().getDialer().getStatus();
        if (selected) {
            model.getIO().getDialer().setStatus((status | MPRData.NOTIFY_ONLY_ONE) & 0xff);
        } else {
            model.getIO().getDialer().setStatus((status&(~MPRData.NOTIFY_ONLY_ONE)) & 0xff);
        }
    }

    /**
     * Writes straight into the model's GSM SMS field; MPRData later shows this value plus 1.
     */
    void setSMSGSMLine(int value)
    {
        model.getGsm().getGsmSms().coLineGsm_id = value;
    }

    /**
     * Returns the bunch names in bunch order, so position i in the array is bunch index i.
     */
    String[] getCoLineBunches() {
        ICoLineBunches coLineBunches = model.getCoLineBunches();
        String[] coLineBunchesNames = new String[coLineBunches.size()];
        for (int i = 0; i < coLineBunches.size(); i++)
        {
            coLineBunchesNames[i] = coLineBunches.get(i).getName();
        }
        return coLineBunchesNames;
    }

    /**
     * Index 0 is a "none" entry, then one label for each output. With three outputs the result is
     * the none label followed by "Output 1", "Output 2" and "Output 3", all translated. Index i is
     * then the one-based value that setSchoolBellOutput takes.
     */
    String[] getDigitalOutputs() {
        ArrayList<IOCard.DigitalOutput> digitalOutputs = model.getIO().getDigitalOutputs();
        String[] digitalOutputsNames = new String[digitalOutputs.size() + 1];
        digitalOutputsNames[0] = I18UIManager.getString("NONE", "Brak");
        for (int i = 0; i < digitalOutputs.size(); i++)
        {
            digitalOutputsNames[i + 1] = I18UIManager.getString("OUTPUT", "Wyjście") + " " + (i + 1);
        }
        return digitalOutputsNames;
    }

    /**
     * Builds one entry for each announcement, in model order: the name, followed by ": " and the
     * trimmed description when that description is not empty. It reads the singleton directly,
     * since it is static.
     */
    static List<String> GetAnnouncements()
    {
        ArrayList<String> announcementList = new ArrayList<>();
        
        IAnnouncements announcements = PbxModel.Instance().getAnnouncements();
        
        for(int i=0;i<announcements.size();++i)
        {
            String name = announcements.get(i).getName();
            String desc = announcements.get(i).getDescription().trim();
            if (!StringToolbox.isEmptyOrNull(desc)) name += ": "+desc;
            announcementList.add(name);
        }
        
        return announcementList;
    }

    /**
     * Returns 16 flags: entries 0–7 are the bits of din and entries 8–15 the bits of dout, so din
     * = 5 makes entries 0 and 2 true. Any exception while fetching or parsing, such as a missing
     * key or bad JSON, leaves every flag false.
     */
    Boolean[] getMprPorts()
    {
        Boolean[] bs = new Boolean[16];
        Arrays.fill(bs, false);
        try {
            String jsonStr = LibraPC.getController().getPbxCustomData("mpr_ports");
            // The text is expected to look like {"mpr_ports":{"din":n,"dout":n}}; the numbers are
            // read through toString so that any numeric JSON type parses.
            JSONObject json = (JSONObject) ((JSONObject) JSONValue.parse(jsonStr)).get("mpr_ports");
            Integer din = Integer.valueOf(json.get("din").toString());
            Integer dout = Integer.valueOf(json.get("dout").toString());
            for (int i = 0; i < 8; ++i) {
                bs[i] = (din&(1 << i))!=0;
                bs[i + 8] = (dout&(1 << i))!=0;
            }
        } catch (Exception ex) { }
        return bs;
    }

    /**
     * port is one-based: port 3 gives mask 0x4. The message sends that mask and dout, which equals
     * the mask when bState is true and 0 otherwise. After the & 0xff, ports above 8 give mask 0;
     * for example, port 9 gives 0x100 & 0xff = 0.
     */
    void setMprPorts(Integer port, Boolean bState)
    {
        try {
            Integer mask = (1 << (port-1)) & 0xff;
            Integer dout = 0;
            if (bState) dout = mask;
            JSONObject json = new JSONObject();
            JSONObject json2 = new JSONObject();
            json2.put("mask", mask);
            json2.put("dout", dout);
            json.put("mpr_ports", json2);
            System.out.println(json.toJSONString());
            LibraPC.getController().updatePbxCustomData("mpr_ports", json.toJSONString());
        } catch (Exception ex) {
            // Any failure while building or sending the update is logged at SEVERE level and does
            // not reach the caller.
            Logger.getLogger(MPRCardProximaController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
