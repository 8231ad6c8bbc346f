/*
 * Edits a fixed table of 32 holiday slots held in the shared PBX model. getHolidayDatas copies
 * each slot's month and day into HolidayData objects, updateViewRequest passes that list to the
 * view, and setHoliday writes one slot back.
 */
package pl.solletec.Libra.LibraPC.panels.settings.opmodes.holidays;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.opmodes.IHoliday;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.opmodes.IHolidays;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

public class HolidaysController
{
  
  public static class HolidayData
  {
    private Integer day;
    private Integer month;
    
    public HolidayData(IHoliday ih)
    {
      month = ih.getMonth();
      day = ih.getDay();
    }
    
    public Integer getDay()
    {
      return day;
    }
    
    public Integer getMonth()
    {
      return month;
    }
  }
  
  public interface IHolidaysView extends IPTab
  {
    
    public void updateView(ArrayList<HolidayData> data);
  }
  
  private final IPbxModel model = PbxModel.Instance();
  /**
   * Fetched once when the controller is built; every slot read and write goes through this object.
   */
  private final IHolidays holidays = model.getHolidays();
  private final IHolidaysView view;
  
  public HolidaysController(IHolidaysView view)
  {
    this.view = view;
  }
  
  public ArrayList<HolidayData> getHolidayDatas()
  {
    ArrayList<HolidayData> holidayDatas = new ArrayList<>();
    // Slots 0 to 31 are read in order, so a list position equals its slot index, which
    // HolidaysViewPanel relies on when it calls get(holidayIndex).
    for (int i = 0; i < 32; i++)
    {
      holidayDatas.add(new HolidayData(holidays.getHoliday(i)));
    }
    return holidayDatas;
  }
  
  public void updateViewRequest()
  {
    // With a null view, a refresh request does nothing.
    if (view != null)
      view.updateView(getHolidayDatas());
  }
  
  public void setHoliday(Integer index, Integer month, Integer day)
  {
    holidays.getHoliday(index).setMonth(month);
    holidays.getHoliday(index).setDay(day);
  }
}
