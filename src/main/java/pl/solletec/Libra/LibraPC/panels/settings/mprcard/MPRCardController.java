/*
 * Serves the MPR input/output card settings screen of the PBX model. It reads the model's IO card
 * and copies it into an MPRData snapshot for the view. Edits from the view come back through the
 * controller's setters, which write straight into the model. Before the snapshot is built,
 * DigitalOutputsUsageData scans MSN/DDI tables, ACD tables and CO lines for receivers that point
 * at a digital output, so each output can list what drives its enable, disable, change and
 * temporary actions. The controller also reads and writes the "mpr_ports" custom data as JSON, and
 * supplies name lists for bunches, outputs and announcements.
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
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLineBunches;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.io.IIOCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IMsnDdiTable;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes;
import pl.solletec.Libra.LibraPC.model.pbx.coline.ACDEntry;
import pl.solletec.Libra.LibraPC.model.pbx.coline.ACDTable;
import pl.solletec.Libra.LibraPC.model.pbx.io.IOCard;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiEntry;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiTable;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * The model is taken from the PbxModel singleton. No setter here refreshes the view, so the screen
 * shows model changes only after the next updateViewRequest builds a new snapshot.
 */
public class MPRCardController {

	/**
	 * Snapshot of the MPR card settings passed to the view.
	 */
	public static class MPRData {

		/**
		 * Each day is a single bit, so one days mask can hold any set of days. For example, Monday
		 * plus Wednesday is 1 | 4 = 5, and Monday to Friday is 1+2+4+8+16 = 31.
		 */
		public static final Integer D_MON = 1;
		public static final Integer D_TUE = 2;
		public static final Integer D_WED = 4;
		public static final Integer D_THU = 8;
		public static final Integer D_FRI = 16;
		public static final Integer D_SAT = 32;
		public static final Integer D_SUN = 64;
		/**
		 * Bit 0 of the card options. getPort8Mode reads only this bit and setPort8Direction writes
		 * only this bit.
		 */
		public static final Integer PORT8_OUTPUT = 1;

		// Notify from program in DIALER (info: only_one)
		private static final Integer NOTIFY_ONLY_ONE = 2;

		/**
		 * Holds the four values read from the model input when the snapshot is built. The
		 * controller's setAudioInput* methods change the model, not this object.
		 */
		public static class AnalogInputData {

			private String description;
			private Integer signalLevel;
			private Integer recordingModeId;
			private String number;

			public AnalogInputData(IOCard.AnalogInput ain) {
				description = ain.getDescription();
				signalLevel = ain.getSignalLevel();
				recordingModeId = ain.getRecordingModeId();
				number = ain.getNumber();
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


		}

		/**
		 * Holds the analog output values as read when the snapshot is built. The setAudioOutput*
		 * setters of the controller change the model, not this copy.
		 */
		public static class AnalogOutputData {

			private String description;
			private Integer signalLevel;
			private String number;
			private Integer limitTime;
			private Integer signal;

			public AnalogOutputData(IOCard.AnalogOutput aout) {
				description = aout.getDescription();
				signalLevel = aout.getSignalLevel();
				number = aout.getNumber();
				limitTime = aout.getLimitTime();
				signal = aout.getSignal();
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
		}

		/**
		 * Holds the digital input description and mode read from the model.
		 * setDigitalInputFunction writes the mode back to the model, not here.
		 */
		public static class DigitalInputData {

			private String description;
			private Integer mode;

			public DigitalInputData(IOCard.DigitalInput din) {
				description = din.getDescription();
				mode = din.getMode();
			}

			public String getDescription() {
				return description;
			}

			public Integer getMode() {
				return mode;
			}
		}

		/**
		 * Fields are public and read directly by the view. Each usage pair of arrays has three
		 * cells in the order CoLine, ACD, MSN, which matches the COLINE, ACD and MSN constants 0,
		 * 1 and 2.
		 */
		public static class DigitalOutputData {

			public String description;
			public Integer mode;
			public String numberEnable;
			public String numberDisable;
			public String numberChange;
			public String numberTemporary;

			public boolean[] numberEnableUsage;		// 0=CoLine, 1=ACD, 2=MSN/DDI
			public String[] numberEnableUsageStr;
			public boolean[] numberDisableUsage;
			public String[] numberDisableUsageStr;
			public boolean[] numberChangeUsage;
			public String[] numberChangeUsageStr;
			public boolean[] numberTemporaryUsage;
			public String[] numberTemporaryUsageStr;

			public Integer timeTemporary;

			/**
			 * index must be the output's position in the model list, because it also selects the
			 * first dimension of the usage arrays. The Str arrays take toString of the builders,
			 * so text appended after construction is not seen.
			 */
			public DigitalOutputData(IOCard.DigitalOutput dout, DigitalOutputsUsageData digitalOutputsUsageData, int index) {
				description = dout.getDescription();
				mode = dout.getMode();
				numberEnable = dout.getNumberEnable();
				numberDisable = dout.getNumberDisable();
				numberChange = dout.getNumberChange();
				numberTemporary = dout.getNumberTemporary();
				timeTemporary = dout.getTimeTemporary();

				numberEnableUsage = new boolean[]{
					digitalOutputsUsageData.digitalOutputUsed[index][DigitalOutputsUsageData.COLINE][DigitalOutputsUsageData.ENABLE],
					digitalOutputsUsageData.digitalOutputUsed[index][DigitalOutputsUsageData.ACD][DigitalOutputsUsageData.ENABLE],
					digitalOutputsUsageData.digitalOutputUsed[index][DigitalOutputsUsageData.MSN][DigitalOutputsUsageData.ENABLE]
				};
				numberDisableUsage = new boolean[]{
					digitalOutputsUsageData.digitalOutputUsed[index][DigitalOutputsUsageData.COLINE][DigitalOutputsUsageData.DISABLE],
					digitalOutputsUsageData.digitalOutputUsed[index][DigitalOutputsUsageData.ACD][DigitalOutputsUsageData.DISABLE],
					digitalOutputsUsageData.digitalOutputUsed[index][DigitalOutputsUsageData.MSN][DigitalOutputsUsageData.DISABLE]
				};
				numberChangeUsage = new boolean[]{
					digitalOutputsUsageData.digitalOutputUsed[index][DigitalOutputsUsageData.COLINE][DigitalOutputsUsageData.CHANGE],
					digitalOutputsUsageData.digitalOutputUsed[index][DigitalOutputsUsageData.ACD][DigitalOutputsUsageData.CHANGE],
					digitalOutputsUsageData.digitalOutputUsed[index][DigitalOutputsUsageData.MSN][DigitalOutputsUsageData.CHANGE]
				};
				numberTemporaryUsage = new boolean[]{
					digitalOutputsUsageData.digitalOutputUsed[index][DigitalOutputsUsageData.COLINE][DigitalOutputsUsageData.TEMPORARY],
					digitalOutputsUsageData.digitalOutputUsed[index][DigitalOutputsUsageData.ACD][DigitalOutputsUsageData.TEMPORARY],
					digitalOutputsUsageData.digitalOutputUsed[index][DigitalOutputsUsageData.MSN][DigitalOutputsUsageData.TEMPORARY]
				};
				numberEnableUsageStr = new String[]{
					digitalOutputsUsageData.digitalOutputUsedStr[index][DigitalOutputsUsageData.COLINE][DigitalOutputsUsageData.ENABLE].toString(),
					digitalOutputsUsageData.digitalOutputUsedStr[index][DigitalOutputsUsageData.ACD][DigitalOutputsUsageData.ENABLE].toString(),
					digitalOutputsUsageData.digitalOutputUsedStr[index][DigitalOutputsUsageData.MSN][DigitalOutputsUsageData.ENABLE].toString()
				};

				numberDisableUsageStr = new String[]{
					digitalOutputsUsageData.digitalOutputUsedStr[index][DigitalOutputsUsageData.COLINE][DigitalOutputsUsageData.DISABLE].toString(),
					digitalOutputsUsageData.digitalOutputUsedStr[index][DigitalOutputsUsageData.ACD][DigitalOutputsUsageData.DISABLE].toString(),
					digitalOutputsUsageData.digitalOutputUsedStr[index][DigitalOutputsUsageData.MSN][DigitalOutputsUsageData.DISABLE].toString()
				};

				numberChangeUsageStr = new String[]{
					digitalOutputsUsageData.digitalOutputUsedStr[index][DigitalOutputsUsageData.COLINE][DigitalOutputsUsageData.CHANGE].toString(),
					digitalOutputsUsageData.digitalOutputUsedStr[index][DigitalOutputsUsageData.ACD][DigitalOutputsUsageData.CHANGE].toString(),
					digitalOutputsUsageData.digitalOutputUsedStr[index][DigitalOutputsUsageData.MSN][DigitalOutputsUsageData.CHANGE].toString()
				};

				numberTemporaryUsageStr = new String[]{
					digitalOutputsUsageData.digitalOutputUsedStr[index][DigitalOutputsUsageData.COLINE][DigitalOutputsUsageData.TEMPORARY].toString(),
					digitalOutputsUsageData.digitalOutputUsedStr[index][DigitalOutputsUsageData.ACD][DigitalOutputsUsageData.TEMPORARY].toString(),
					digitalOutputsUsageData.digitalOutputUsedStr[index][DigitalOutputsUsageData.MSN][DigitalOutputsUsageData.TEMPORARY].toString()
				};
			}

			/**
			 * Mode 4 is the value setSchoolBellOutput writes to the chosen output, so this is true
			 * for that output after the call.
			 */
			public Boolean isSchoolRing() {
				return mode == 4;
			}

		}

		public static class TimeData {

			private Integer hour;
			private Integer min;

			public TimeData(IOCard.Time time) {
				hour = time.getHour();
				min = time.getMin();
			}

			public Integer getHour() {
				return hour;
			}

			public Integer getMin() {
				return min;
			}

			@Override
			public String toString() {
				// An hour outside 0..23 or a minute outside 0..59 is shown as "-". For example,
				// hour 7 and minute 5 give "07:05", while hour 24 and minute 0 give "-".
				if (((hour < 0) || (hour > 23)) || ((min < 0) || (min > 59))) {
					return "-";
				} else {
					return String.format("%02d:%02d", hour, min);
				}
			}
		}

		/**
		 * One time-control row: the output it drives, a days mask built from the D_* flags, and on
		 * and off times.
		 */
		public static class TimeControlData {

			private Integer output;
			private Integer days;
			private TimeData timeOn;
			private TimeData timeOff;

			public TimeControlData(IOCard.TimeControl control) {
				output = control.getOutput();
				days = control.getDays();
				timeOn = new TimeData(control.getTimeOn());
				timeOff = new TimeData(control.getTimeOff());
			}

			public Integer getDays() {
				return days;
			}

			/**
			 * The argument is one D_* flag or a mask of several, and any shared bit counts. With
			 * days 5, isDayEnabled(D_WED) gives 5 & 4 = 4, which is true, and isDayEnabled(D_TUE)
			 * gives 5 & 2 = 0, which is false.
			 */
			public Boolean isDayEnabled(Integer days) {
				return (this.days & days) != 0;
			}

			public Integer getOutput() {
				return output;
			}

			public TimeData getTimeOff() {
				return timeOff;
			}

			public TimeData getTimeOn() {
				return timeOn;
			}
		}

		/**
		 * The times are copied in model order, so a position in getTimes matches the row that
		 * setSchoolBellTime replaces in the model.
		 */
		public static class SchoolRingsData {

			private Integer days;
			private Integer timeRing;
			private ArrayList<TimeData> times = new ArrayList<TimeData>();

			public SchoolRingsData(IOCard.SchoolRings rings) {
				days = rings.getDays();
				timeRing = rings.getTimeRing();
				for (IOCard.Time t : rings.getTimes()) {
					times.add(new TimeData(t));
				}

			}

			public Integer getDays() {
				return days;
			}

			/**
			 * Works the same way as TimeControlData.isDayEnabled, but on the school-ring days
			 * mask.
			 */
			public Boolean isDayEnabled(Integer days) {
				return (this.days & days) != 0;
			}

			public Integer getTimeRing() {
				return timeRing;
			}

			public ArrayList<TimeData> getTimes() {
				return times;
			}
		}

		public static class DialerNumberData {

			private String number;
			private String confirm;

			public DialerNumberData(IOCard.DialerNumber dialerNumber) {
				number = dialerNumber.getNumber();
				confirm = dialerNumber.getConfirm();
			}

			public String getConfirm() {
				return confirm;
			}

			public String getNumber() {
				return number;
			}
		}

		/**
		 * status is a bit field. Bit 1 (value 2) is the "only one" flag tested by isDialerOnlyOne.
		 */
		public static class DialerData {

			private final static Integer DIALER_ENABLED = 1;
			private final static Integer DIALER_ONLY_ONE = 2;
			private ArrayList<DialerNumberData> dialerNumbers = new ArrayList<DialerNumberData>();
			private Integer typeInfo;
			private Integer timeRing;
			private Integer bunch;
			private Integer status;	// bit0: enabled

			public DialerData(IOCard.Dialer dialer) {
				for (IOCard.DialerNumber dialerNumber : dialer.getDialerNumbers()) {
					dialerNumbers.add(new DialerNumberData(dialerNumber));
				}
				typeInfo = dialer.getTypeInfo();
				timeRing = dialer.getTimeRing();
				bunch = dialer.getBunch();
				status = dialer.getStatus();
			}

			public Integer getBunch() {
				return bunch;
			}

			public ArrayList<DialerNumberData> getDialerNumbers() {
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

			/**
			 * This tests the same bit that setNotifyOnlyOne sets or clears through
			 * NOTIFY_ONLY_ONE, since both constants are 2.
			 */
			public Boolean isDialerOnlyOne() {
				return (status & DIALER_ONLY_ONE) != 0;
			}
		}

		public static class SMSNumberData {

			private String number;

			public SMSNumberData(IOCard.SMSNumber smsn) {
				number = smsn.getNumber();
			}

			public String getNumber() {
				return number;
			}
		};
		/**
		 * The constructor replaces this empty list with the list the model returns; the list is
		 * not rebuilt.
		 */
		private ArrayList<String> portModes = new ArrayList<String>();
		private ArrayList<AnalogInputData> analogInputs = new ArrayList<AnalogInputData>();
		private ArrayList<AnalogOutputData> analogOutputs = new ArrayList<AnalogOutputData>();
		private ArrayList<DigitalInputData> digitalInputs = new ArrayList<DigitalInputData>();
		private ArrayList<DigitalOutputData> digitalOutputs = new ArrayList<DigitalOutputData>();
		private ArrayList<TimeControlData> timeControls = new ArrayList<TimeControlData>();
		private SchoolRingsData schoolRings;
		private DialerData dialer;
		private ArrayList<SMSNumberData> smsNumbers = new ArrayList<SMSNumberData>();
		private Integer smsGSMCoLine;
		private Integer options;

		/**
		 * Digital outputs are walked by index rather than for-each, because the index also picks
		 * the output's row in digitalOutputsUsageData. The usage data must therefore be sized to
		 * at least the number of outputs.
		 */
		public MPRData(IIOCard mpr, DigitalOutputsUsageData digitalOutputsUsageData) {
			portModes = mpr.getPortModes();
			for (IOCard.AnalogInput analogInput : mpr.getAnalogInputs()) {
				analogInputs.add(new AnalogInputData(analogInput));
			}
			for (IOCard.AnalogOutput analogOutput : mpr.getAnalogOutputs()) {
				analogOutputs.add(new AnalogOutputData(analogOutput));
			}
			for (IOCard.DigitalInput digitalInput : mpr.getDigitalInputs()) {
				digitalInputs.add(new DigitalInputData(digitalInput));
			}

			for (int i = 0; i < mpr.getDigitalOutputs().size(); i++) {
				IOCard.DigitalOutput digitalOutput = mpr.getDigitalOutputs().get(i);
				digitalOutputs.add(new DigitalOutputData(digitalOutput, digitalOutputsUsageData, i));
			}
			for (IOCard.TimeControl timeControl : mpr.getTimeControls()) {
				timeControls.add(new TimeControlData(timeControl));
			}
			schoolRings = new SchoolRingsData(mpr.getSchoolRings());
			dialer = new DialerData(mpr.getDialer());
			for (IOCard.SMSNumber smsNumber : mpr.getSmsNumbers()) {
				smsNumbers.add(new SMSNumberData(smsNumber));
			}
			// The GSM line comes from the PbxModel singleton, not from mpr, and is stored plus
			// one. For example, coLineGsm_id 0 is reported as 1.
			smsGSMCoLine = PbxModel.Instance().getGsm().getGsmSms().coLineGsm_id + 1;
			options = mpr.getOptions();
		}

		public ArrayList<AnalogInputData> getAnalogInputs() {
			return analogInputs;
		}

		public ArrayList<AnalogOutputData> getAnalogOutputs() {
			return analogOutputs;
		}

		public DialerData getDialer() {
			return dialer;
		}

		public ArrayList<DigitalInputData> getDigitalInputs() {
			return digitalInputs;
		}

		public ArrayList<DigitalOutputData> getDigitalOutputs() {
			return digitalOutputs;
		}

		public Integer getOptions() {
			return options;
		}

		public ArrayList<String> getPortModes() {
			return portModes;
		}

		public SchoolRingsData getSchoolRings() {
			return schoolRings;
		}

		public Integer getSmsGSMCoLine() {
			return smsGSMCoLine;
		}

		public ArrayList<SMSNumberData> getSmsNumbers() {
			return smsNumbers;
		}

		public ArrayList<TimeControlData> getTimeControls() {
			return timeControls;
		}

		/**
		 * Gives 1 when bit 0 of options is set and 0 otherwise. For example, options 3 gives 1 and
		 * options 2 gives 0.
		 */
		public Integer getPort8Mode() {
			return ((options & PORT8_OUTPUT) == 0) ? 0 : 1;
		}
	}

	/**
	 * The view gets a complete new snapshot on each updateViewRequest, not single field changes.
	 */
	public interface IMPRCardView extends IPTab {

		public void updateView(MPRData mprData);
	}

	private final IPbxModel model;
	private final IMPRCardView view;

	/**
	 * This is an inner, non-static class so updateUsage can read the controller's model. Both
	 * arrays are indexed as [output][source][action], with source COLINE/ACD/MSN and action
	 * ENABLE/DISABLE/CHANGE/TEMPORARY.
	 */
	public class DigitalOutputsUsageData {

		public static final int COLINE = 0;
		public static final int ACD = 1;
		public static final int MSN = 2;

		public static final int ENABLE = 0;
		public static final int DISABLE = 1;
		public static final int CHANGE = 2;
		public static final int TEMPORARY = 3;

		/**
		 * True when at least one entry of that source targets that action of that output.
		 */
		boolean[][][] digitalOutputUsed;
		/**
		 * Text per cell, with one indented line for each referencing entry, in scan order.
		 */
		StringBuilder[][][] digitalOutputUsedStr;

		/**
		 * n is the number of digital outputs. Every builder is created here, so updateUsage can
		 * append and DigitalOutputData can call toString without meeting null.
		 */
		public DigitalOutputsUsageData(int n) {
			digitalOutputUsed = new boolean[n][3][4];
			digitalOutputUsedStr = new StringBuilder[n][3][4];
			for (int i = 0; i < n; i++) {
				for (int j = 0; j < 3; j++) {
					for (int k = 0; k < 4; k++) {
						digitalOutputUsedStr[i][j][k] = new StringBuilder();
					}
				}
			}
		}

		/**
		 * Walks MSN/DDI entries, then ACD entries, then CO lines, and records each one whose
		 * receiver type is DOUT. Results accumulate in the arrays: calling this twice on the same
		 * object lists every reference twice. A receiver key whose type is outside 1..4 is
		 * skipped.
		 */
		public void updateUsage() {
			String indent = "  ";
			// MSN
			for (int i = 0; i < model.getMsnDdiTables().size(); i++) {
				MsnDdiTable msnTable = model.getMsnDdiTables().get(i);
				for (int j = 0; j < msnTable.size(); j++) {
					MsnDdiEntry entry = msnTable.get(j);
					if (entry.getReceiverType() == ReceiverTypes.ReceiverType.DOUT) {
						int val = entry.getReceiverValue().key;
						// The receiver key packs the action type above bit 8 and the output index
						// in the low byte. For example, 0x203 gives type 2 (disable) and idx 3.
						// This is the same packing as 0x200 + row in
						// setDigitalOutputNumberDisable. idx must be below n, or the array access
						// throws.
						int type = val >>> 8;
						int idx = val & 0xFF;
						if (type == 1) // enable
						{
							digitalOutputUsed[idx][MSN][ENABLE] = true;
							digitalOutputUsedStr[idx][MSN][ENABLE].append(indent + msnTable.getName() + " (" + entry.getNumber() + ")\n");
						} else if (type == 2) // disable
						{
							digitalOutputUsed[idx][MSN][DISABLE] = true;
							digitalOutputUsedStr[idx][MSN][DISABLE].append(indent + msnTable.getName() + " (" + entry.getNumber() + ")\n");
						} else if (type == 3) // change
						{
							digitalOutputUsed[idx][MSN][CHANGE] = true;
							digitalOutputUsedStr[idx][MSN][CHANGE].append(indent + msnTable.getName() + " (" + entry.getNumber() + ")\n");
						} else if (type == 4) // temporary
						{
							digitalOutputUsed[idx][MSN][TEMPORARY] = true;
							digitalOutputUsedStr[idx][MSN][TEMPORARY].append(indent + msnTable.getName() + " (" + entry.getNumber() + ")\n");
						}
					}
				}
			}
			// ACD
			for (int i = 0; i < model.getACDTables().size(); i++) {
				ACDTable acdTable = model.getACDTables().get(i);
				for (int j = 0; j < acdTable.size(); j++) {
					ACDEntry entry = acdTable.get(j);
					String number = entry.getNumber();
					// Only the listed text changes: the raw number "unavailable" is shown with the
					// localized "acd_unavailable" label, and the entry itself is left as it is.
					if ("unavailable".equals(number)) {
						number = I18UIManager.getString("acd_unavailable", "unavailable");
					}
					if (entry.getReceiverType() == ReceiverTypes.ReceiverType.DOUT) {
						int val = entry.getReceiverValue().key;
						int type = val >>> 8;
						int idx = val & 0xFF;
						if (type == 1) // enable
						{
							digitalOutputUsed[idx][ACD][ENABLE] = true;
							digitalOutputUsedStr[idx][ACD][ENABLE].append("  ").append(acdTable.getName()).append(" (").append(number).append(")\n");
						} else if (type == 2) // disable
						{
							digitalOutputUsed[idx][ACD][DISABLE] = true;
							digitalOutputUsedStr[idx][ACD][DISABLE].append("  ").append(acdTable.getName()).append(" (").append(number).append(")\n");
						} else if (type == 3) // change
						{
							digitalOutputUsed[idx][ACD][CHANGE] = true;
							digitalOutputUsedStr[idx][ACD][CHANGE].append("  ").append(acdTable.getName()).append(" (").append(number).append(")\n");
						} else if (type == 4) // temporary
						{
							digitalOutputUsed[idx][ACD][TEMPORARY] = true;
							digitalOutputUsedStr[idx][ACD][TEMPORARY].append("  ").append(acdTable.getName()).append(" (").append(number).append(")\n");
						}
					}
				}
			}
			// COLINE
			for (int i = 0; i < model.getCoLines().size(); i++) {
				ICoLine coLine = model.getCoLines().get(i);
				if (coLine.getReceiverType() == ReceiverTypes.ReceiverType.DOUT) {
					int val = coLine.getReceiverValue().key;
					int type = val >>> 8;
					// Same key packing as for MSN/DDI entries: type = key >>> 8 and output index =
					// key & 0xFF.
					int idx = val & 0xFF;
					if (type == 1) // enable
					{
						digitalOutputUsed[idx][COLINE][ENABLE] = true;
						// A CO line is listed by its location, formatted by LocationToolbox, with
						// "?.?.?" passed as the fallback text.
						digitalOutputUsedStr[idx][COLINE][ENABLE].append(indent + LocationToolbox.toNonZeroBasedIndexString(coLine.getLocation(), "?.?.?") + "\n");
					} else if (type == 2) // disable
					{
						digitalOutputUsed[idx][COLINE][DISABLE] = true;
						digitalOutputUsedStr[idx][COLINE][DISABLE].append(indent + LocationToolbox.toNonZeroBasedIndexString(coLine.getLocation(), "?.?.?") + "\n");
					} else if (type == 3) // change
					{
						digitalOutputUsed[idx][COLINE][CHANGE] = true;
						digitalOutputUsedStr[idx][COLINE][CHANGE].append(indent + LocationToolbox.toNonZeroBasedIndexString(coLine.getLocation(), "?.?.?") + "\n");
					} else if (type == 4) // temporary
					{
						digitalOutputUsed[idx][COLINE][TEMPORARY] = true;
						digitalOutputUsedStr[idx][COLINE][TEMPORARY].append(indent + LocationToolbox.toNonZeroBasedIndexString(coLine.getLocation(), "?.?.?") + "\n");
					}
				}
			}
		}
	}

	/**
	 * Package-private, so only code in this package creates it.
	 */
	MPRCardController(IMPRCardView view) {
		this.model = PbxModel.Instance();
		this.view = view;
	}

	/**
	 * The usage data must be filled before MPRData is built, because each DigitalOutputData copies
	 * its usage cells in its constructor. It is sized from the same output list that MPRData
	 * walks.
	 */
	void updateViewRequest() {
		ArrayList<IOCard.DigitalOutput> outputs = model.getIO().getDigitalOutputs();
		DigitalOutputsUsageData digitalOutputsUsageData = new DigitalOutputsUsageData(outputs.size());
		digitalOutputsUsageData.updateUsage();
		view.updateView(new MPRData(model.getIO(), digitalOutputsUsageData));
	}

	void disposeViewRequest() {
	}

	/**
	 * The returned names follow the order of model.getCoLineBunches(), one per bunch.
	 */
	String[] getCoLineBunches() {
		ICoLineBunches coLineBunches = model.getCoLineBunches();
		String[] coLineBunchesNames = new String[coLineBunches.size()];
		for (int i = 0; i < coLineBunches.size(); i++) {
			coLineBunchesNames[i] = coLineBunches.get(i).getName();
		}
		return coLineBunchesNames;
	}

	/**
	 * Position 0 is the localized "none" entry, and position i is output i, one-based. For
	 * example, with two outputs the list is none, "Output 1", "Output 2". setSchoolBellOutput
	 * expects an index from this list.
	 */
	String[] getDigitalOutputs() {
		ArrayList<IOCard.DigitalOutput> digitalOutputs = model.getIO().getDigitalOutputs();
		String[] digitalOutputsNames = new String[digitalOutputs.size() + 1];
		digitalOutputsNames[0] = I18UIManager.getString("NONE", "Brak");
		for (int i = 0; i < digitalOutputs.size(); i++) {
			digitalOutputsNames[i + 1] = I18UIManager.getString("OUTPUT", "Wyj\u015bcie") + " " + (i + 1);
		}
		return digitalOutputsNames;
	}

	/**
	 * Positions 0..7 of the result are DIN bits 0..7, and positions 8..15 are DOUT bits 0..7. Any
	 * exception, such as missing data, a null parse, a missing key or a non-number, leaves all
	 * sixteen false.
	 */
	Boolean[] getMprPorts(){
		Boolean[] result = new Boolean[16];
		Arrays.fill(result, Boolean.FALSE);
		try {
			String jsonStr = LibraPC.getController().getPbxCustomData("mpr_ports");
			JSONObject cData = (JSONObject) JSONValue.parse(jsonStr);
			JSONObject mprPorts = (JSONObject) cData.get("mpr_ports");
			// Values are read through toString, so a JSON number and a numeric string both parse.
			Integer din = Integer.valueOf(mprPorts.get("din").toString());
			Integer dout = Integer.valueOf(mprPorts.get("dout").toString());
			for(int i=0; i<8; i++){
				// Example: din 5 is binary 101, which sets result[0] and result[2].
				result[i] = (din & (1 << i)) != 0;		//first 8 values are for DIN
				result[i+8] = (dout & (1 << i)) != 0;	//next 8 are for DOUT
			}
		} catch (Exception ex) {
			// missing or malformed data: all ports stay off
		}
		return result;
	}

	/**
	 * port is one-based. The JSON sent is {"mpr_ports":{"mask":m,"dout":d}}, where d equals m when
	 * the port is switched on and 0 when it is switched off. Any exception is logged rather than
	 * thrown.
	 */
	void setMprPorts(Integer port, Boolean bState) {
		try {
			// Example: port 3 gives mask 1 << 2 = 4, and & 0xFF keeps the mask within one byte.
			Integer mask = (1 << (port - 1)) & 0xFF;
			Integer dout = bState == true ? mask : 0;
			JSONObject obj = new JSONObject();
			JSONObject mpr_ports = new JSONObject();
			mpr_ports.put("mask",mask);
			mpr_ports.put("dout",dout);
			obj.put("mpr_ports", mpr_ports);
			System.out.println(obj.toJSONString());
			LibraPC.getController().updatePbxCustomData("mpr_ports", obj.toJSONString());
		} catch (Exception ex) {
			Logger.getLogger(MPRCardController.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	void setAudioInputName(int row, String value) {
		model.getIO().getAnalogInputs().get(row).setDescription(value);
	}

	void setAudioInputSignalLevel(int row, Integer value) {
		model.getIO().getAnalogInputs().get(row).setSignalLevel(value);
	}

	void setAudioInputRecordingMode(int row, Integer value) {
		System.out.println("setAudioInputRecordingMode: value=" + value);
		model.getIO().getAnalogInputs().get(row).setRecordingModeId(value);
	}

	void setAudioInputNumber(int row, String value) {
		System.out.println("setAudioInputNumber: value=" + value);
		model.getIO().getAnalogInputs().get(row).setNumber(value);
	}

	void setAudioOutputName(int row, String value) {
		model.getIO().getAnalogOutputs().get(row).setDescription(value);
	}

	void setAudioOutputSignalLevel(int row, Integer value) {
		model.getIO().getAnalogOutputs().get(row).setSignalLevel(value);
	}

	void setAudioOutputNumber(int row, String value) {
		model.getIO().getAnalogOutputs().get(row).setNumber(value);
	}

	void setAudioOutputLimitTime(int row, Integer value) {
		model.getIO().getAnalogOutputs().get(row).setLimitTime(value);
	}

	void setAudioOutputSignal(int row, Integer value) {
		model.getIO().getAnalogOutputs().get(row).setSignal(value);
	}

	void setDigitalInputName(int row, String value) {
		model.getIO().getDigitalInputs().get(row).setDescription(value);
	}

	void setDigitalInputFunction(int row, Integer value) {
		model.getIO().getDigitalInputs().get(row).setMode(value);
	}

	void setDigitalOutputName(int row, String value) {
		model.getIO().getDigitalOutputs().get(row).setDescription(value);
	}

	/**
	 * When the number is cleared, every MSN/DDI table drops assignments with key 0x200 + row,
	 * which is the "disable" action of this output in the packing updateUsage decodes. The removal
	 * runs before the new value is stored.
	 */
	void setDigitalOutputNumberDisable(int row, String newValue) {
		// all references to the output must be removed
		// MSN
		if (newValue.isEmpty()) {
			for (IMsnDdiTable msnDdiTable : model.getMsnDdiTables()) {
				msnDdiTable.removeDoutAssignementIfExists(0x200 + row);
			}
		}

		model.getIO().getDigitalOutputs().get(row).setNumberDisable(newValue);


	}

	/**
	 * Same as setDigitalOutputNumberDisable, but for the "enable" action, key 0x100 + row. For
	 * example, row 2 gives 0x102.
	 */
	void setDigitalOutputNumberEnable(int row, String newValue) {
		// all references to the output must be removed
		// MSN
		if (newValue.isEmpty()) {
			for (IMsnDdiTable msnDdiTable : model.getMsnDdiTables()) {
				msnDdiTable.removeDoutAssignementIfExists(0x100 + row);
			}
		}

		model.getIO().getDigitalOutputs().get(row).setNumberEnable(newValue);
	}

	/**
	 * Same pattern for the "change" action, key 0x300 + row.
	 */
	void setDigitalOutputNumberChange(int row, String newValue) {
		// all references to the output must be removed
		// MSN
		if (newValue.isEmpty()) {
			for (IMsnDdiTable msnDdiTable : model.getMsnDdiTables()) {
				msnDdiTable.removeDoutAssignementIfExists(0x300 + row);
			}
		}

		model.getIO().getDigitalOutputs().get(row).setNumberChange(newValue);
	}

	/**
	 * Same pattern for the "temporary" action, key 0x400 + row.
	 */
	void setDigitalOutputNumberTemporary(int row, String newValue) {
		// all references to the output must be removed
		// MSN
		if (newValue.isEmpty()) {
			for (IMsnDdiTable msnDdiTable : model.getMsnDdiTables()) {
				msnDdiTable.removeDoutAssignementIfExists(0x400 + row);
			}
		}

		model.getIO().getDigitalOutputs().get(row).setNumberTemporary(newValue);
	}

	void setDigitalOutputTimeTemporary(int row, Integer value) {
		model.getIO().getDigitalOutputs().get(row).setTimeTemporary(value);
	}

	void setControlOutput(int row, Integer value) {
		model.getIO().getTimeControls().get(row).setOutput(value);
	}

	void setControlTimeOn(int row, String value) {
		// The time string is parsed by the IOCard.Time constructor, and the parsed object replaces
		// the old time.
		model.getIO().getTimeControls().get(row).setTimeOn(new IOCard.Time(value));
	}

	void setControlTimeOff(int row, String value) {
		model.getIO().getTimeControls().get(row).setTimeOff(new IOCard.Time(value));
	}

	void setSMSNumber(int row, String value) {
		model.getIO().getSmsNumbers().get(row).setNumber(value);
	}

	/**
	 * Sets or clears the given day bits in the model's mask. For example, days 5 with day 4
	 * disabled gives 5 & ~4 = 1; enabling 2 again gives 1 | 2 = 3.
	 */
	void setControlDay(int row, Integer day, Boolean enabled) {
		Integer days = model.getIO().getTimeControls().get(row).getDays();
		if (enabled == true) {
			model.getIO().getTimeControls().get(row).setDays(days | day);
		} else {
			model.getIO().getTimeControls().get(row).setDays(days & ~day);
		}
	}

	void setDialerNumber(int row, String value) {
		model.getIO().getDialer().getDialerNumbers().get(row).setNumber(value);
	}

	void setDialerConfirm(int row, String value) {
		model.getIO().getDialer().getDialerNumbers().get(row).setConfirm(value);
	}

	/**
	 * Replaces the time at an existing row; row must already be in the list, because set does not
	 * grow it.
	 */
	void setSchoolBellTime(int row, String value) {
		model.getIO().getSchoolRings().getTimes().set(row, new IOCard.Time(value));
	}

	/**
	 * value is an index from getDigitalOutputs, so it must be at least 1; output value-1 gets mode
	 * 4. All outputs are first reset to mode 0, so any other mode they had is cleared as well.
	 */
	void setSchoolBellOutput(Integer value) {
		// remove old one
		for (IOCard.DigitalOutput digitalOutput : model.getIO().getDigitalOutputs()) {
			digitalOutput.setMode(0);
		}
		// add new one
		model.getIO().getDigitalOutputs().get(value - 1).setMode(4);
	}

	void setSchoolBellTimeRing(Integer value) {
		model.getIO().getSchoolRings().setTimeRing(value);
	}

	/**
	 * Same bit logic as setControlDay, but applied to the single school-ring days mask. The row
	 * argument is not read.
	 */
	void setSchoolBellDay(int row, Integer day, Boolean enabled) {
		Integer days = model.getIO().getSchoolRings().getDays();
		if (enabled == true) {
			model.getIO().getSchoolRings().setDays(days | day);
		} else {
			model.getIO().getSchoolRings().setDays(days & ~day);
		}
	}

	/**
	 * Index 0 clears PORT8_OUTPUT and any other index sets it. Other option bits are kept, and &
	 * 0xFF limits the result to one byte. For example, options 6 becomes 7 for output.
	 */
	void setPort8Direction(int selectedIndex) {
		Integer options = model.getIO().getOptions();
		if (selectedIndex == 0) {     // input
			model.getIO().setOptions((options & ~MPRData.PORT8_OUTPUT) & 0xFF);
		} else {                      //output
			model.getIO().setOptions((options | MPRData.PORT8_OUTPUT) & 0xFF);
		}

	}

	void setNotificationRingTime(Integer value) {
		model.getIO().getDialer().setTimeRing(value);
	}

	void setNotificationAnnouncement(int value) {
		model.getIO().getDialer().setTypeInfo(value);
	}

	void setNotificationBunch(int value) {
		model.getIO().getDialer().setBunch(value);
	}

	/**
	 * Sets or clears bit 1 (value 2) of the dialer status and keeps the other bits. For example,
	 * status 1 becomes 3 when selected and returns to 1 when cleared.
	 */
	void setNotifyOnlyOne(boolean selected) {
		Integer status = model.getIO().getDialer().getStatus();
		if (selected) {
			model.getIO().getDialer().setStatus((status | MPRData.NOTIFY_ONLY_ONE) & 0xFF);
		} else {
			model.getIO().getDialer().setStatus((status & ~MPRData.NOTIFY_ONLY_ONE) & 0xFF);
		}
	}

	/**
	 * Stores value as given into the GSM SMS settings; MPRData reports this id plus one.
	 */
	void setSMSGSMLine(int value) {
		model.getGsm().getGsmSms().coLineGsm_id = value;
	}

	/**
	 * The description is trimmed before the check, so a blank description leaves the name alone.
	 * For example, name "A" with description " hi " gives "A: hi".
	 */
	static List<String> GetAnnouncements() {
		// each entry is the announcement name, followed by its description when present
		List<String> announcementList = new ArrayList<String>();
		IAnnouncements announcements = PbxModel.Instance().getAnnouncements();
		for (int i = 0; i < announcements.size(); i++) {
			String name = announcements.get(i).getName();
			String desc = announcements.get(i).getDescription().trim();
			if (!StringToolbox.isEmptyOrNull(desc)) {
				name += ": " + desc;
			}
			announcementList.add(name);
		}
		return announcementList;
	}
}
