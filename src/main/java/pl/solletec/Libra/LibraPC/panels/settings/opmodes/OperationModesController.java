/*
 * Bridges the PBX model's operation-mode schedule and a settings view. The constructor binds the
 * model singleton to a view, and updateViewRequest builds a snapshot: each of the MODECOUNT modes,
 * with DAYCOUNT day slots whose "HH:mm" strings are parsed into Dates, plus the switching-disable
 * flag. Each setter formats Dates back to "HH:mm" and writes straight into the model. Only
 * copyOpModes refreshes the view itself, so callers of the other setters must call
 * updateViewRequest to see changes.
 */
package pl.solletec.Libra.LibraPC.panels.settings.opmodes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.controller.PbxMiscController;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.opmodes.IOperationMode;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.opmodes.IOperationModes;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.opmodes.OperationMode;

public class OperationModesController
{
	public static final int        MODE_A = 0;
	public static final int        MODE_B = 1;
	public static final int        MODE_C = 2;
	public static final int        MODE_D = 3;
	public static final int        MODE_E = 4;
	public static final int        MODE_F = 5;
	public static final int        MODECOUNT = 6;
	/**
	 * Per-mode day slots; copyOpModes also treats a target of DAYCOUNT as "every day".
	 */
	public static final int        DAYCOUNT = 8;

	/**
	 * SimpleDateFormat keeps mutable state, so this single shared instance expects parse and
	 * format calls from one thread.
	 */
	private static final SimpleDateFormat SDF = new SimpleDateFormat("HH:mm");
	
	private final IPbxModel model;
	private final IOperationModesView view;
	
	public static interface IOperationModesView extends IPTab
	{
		public void updateView(OperationModesData data, boolean switchingDisabled);
	}
	
	public static class OperationModesData
	{
		public static class OperationModeData
		{
			public String name;
			public ArrayList<Date> startTimes;
			public ArrayList<Date> stopTimes;
			public ArrayList<Boolean> isActive;
			
			/**
			 * Times go through getTimeFromStr, so an empty string becomes midnight and an
			 * unparseable one becomes null; isActive is read from the model separately and is what
			 * tells an empty slot from a real midnight.
			 */
			public OperationModeData(IOperationMode iom)
			{
				this.startTimes = new ArrayList<Date>(DAYCOUNT);
				this.stopTimes = new ArrayList<Date>(DAYCOUNT);
				this.isActive = new ArrayList<Boolean>(DAYCOUNT);
				this.name = iom.getName();
				for(int i=0;i<DAYCOUNT;++i)
				{
					this.startTimes.add(getTimeFromStr(iom.getStartTime(i)));
					this.stopTimes.add(getTimeFromStr(iom.getStopTime(i)));
					this.isActive.add(iom.isActive(i));
				}
			}
		}
		public OperationModeData[] modes;
		public OperationModesData(IOperationModes ioms)
		{
			this.modes = new OperationModeData[MODECOUNT];
			for(int i=0;i<MODECOUNT;++i)
			{
				this.modes[i] = new OperationModeData(ioms.getOperationMode(i));
			}
		}
	}
	
	public OperationModesController(IOperationModesView view)
	{
		model = PbxModel.Instance();
		this.view = view;
	}
	public void updateViewRequest()
	{
		view.updateView(new OperationModesData(model.getOperationModes()), model.getWorkModesSwitchingDisable());
	}
	void changeWorkModesSwitchingDisableRequest(boolean selected)
	{
		model.setWorkModesSwitchingDisable(selected);
	}
	/**
	 * For example, "" and "00:00" both give the same midnight Date. A ParseException is logged,
	 * not thrown, and null is returned.
	 */
	private static Date getTimeFromStr(String s)
	{
		Date res = null;
		try
		{
			if(!s.isEmpty())
				res = SDF.parse(s);
			else
				res = SDF.parse("00:00");
		}
		catch (ParseException ex)
		{
			PLogger.get().severe(ex.toString());
		}
		return res;
	}
	private static String getStrFromTime(Date d)
	{
		return SDF.format(d);
	}
	/**
	 * fromDay must be 0..7 and toDay 0..8. For fromDay 2 and toDay 8, day 2's times go to days 0,
	 * 1 and 3..7, because copyOpMode skips the source day.
	 */
	public void copyOpModes(int fromDay, int toDay)
	{
		if((fromDay == toDay) || (fromDay < 0) || (fromDay >= DAYCOUNT) || (toDay < 0) || (toDay > DAYCOUNT))
			return;
		if(toDay < DAYCOUNT)
			copyOpMode(fromDay, toDay);
		
		// toDay == DAYCOUNT means: copy to every day
		else if(toDay == DAYCOUNT)
			for(int i=0;i<DAYCOUNT;++i)
				copyOpMode(fromDay, i);
		updateViewRequest();
	}
	/**
	 * Copies the raw start and stop strings of every mode for one day pair without reparsing them.
	 */
	private void copyOpMode(int fromDay, int toDay)
	{
		if((fromDay == toDay) || (fromDay < 0) || (fromDay >= DAYCOUNT) || (toDay < 0) || (toDay >= DAYCOUNT))
			return;
		
		for(int i=0;i<MODECOUNT;++i)
		{
			OperationMode mode = model.getOperationModes().getOperationMode(i);
			mode.setStartTime(toDay, mode.getStartTime(fromDay));
			mode.setStopTime(toDay, mode.getStopTime(fromDay));
		}
	}
	public void setModeName(int mode, String name)
	{
		model.getOperationModes().getOperationMode(mode).setName(name);
	}
	public void setModeStartTime(int mode, int day, Date time)
	{
		model.getOperationModes().getOperationMode(mode).setStartTime(day, getStrFromTime(time));
	}
	public void setModeStopTime(int mode, int day, Date time)
	{
		model.getOperationModes().getOperationMode(mode).setStopTime(day, getStrFromTime(time));
	}
	/**
	 * Enabling writes "00:00" to both start and stop; disabling writes empty strings.
	 */
	public void setModeEnabled(int mode, int day, boolean selected)
	{
		model.getOperationModes().getOperationMode(mode).setStartTime(day, selected?"00:00":"");
		model.getOperationModes().getOperationMode(mode).setStopTime(day, selected?"00:00":"");
	}
	public int getCurrentDayOfWeek()
	{
		// The enum's ordinal is used directly as the day index into the schedule.
		return PbxMiscController.getCurrentDayOfWeek().ordinal();
	}
}
