/*
 * Links a ring-tone settings tab to the shared PBX model. When the view asks for a refresh, the
 * controller reads the model's ring-tone pattern object and hands the view a RingTonePatternsData
 * snapshot. Edits from the view are written straight back into that same model object. The
 * settings come in two parallel groups, analog and dsys, and each group has a list of type names
 * plus one Integer per call situation (internal, coLine, alarm, group, disa, door, voiceMail,
 * transferReturn). The per-value setters do not refresh the view; only updateViewRequest and the
 * two default-restoring methods push data to it.
 */
package pl.solletec.Libra.LibraPC.panels.settings.ringtones;

import java.util.ArrayList;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IRingTonePatterns;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

public class RingTonePatternsController
{
  
  /**
   * Holds a copy of the pattern settings, filled once in the constructor and offering getters
   * only. Later model writes do not change an existing instance's Integer fields, which is why
   * updateViewRequest builds a new one on every refresh.
   */
  public static class RingTonePatternsData
  {
    
    /**
     * Analog group: a list of type names and one Integer per call situation; the dsys group below
     * mirrors it field for field.
     */
    private ArrayList<String> analogTypes;
    private Integer analogType_id_alarm;
    private Integer analogType_id_coLine;
    private Integer analogType_id_disa;
    private Integer analogType_id_door;
    private Integer analogType_id_group;
    private Integer analogType_id_internal;
    private Integer analogType_id_transferReturn;
    private Integer analogType_id_voiceMail;
    
    private ArrayList<String> dsysTypes;
    private Integer dsysType_id_alarm;
    private Integer dsysType_id_coLine;
    private Integer dsysType_id_disa;
    private Integer dsysType_id_door;
    private Integer dsysType_id_group;
    private Integer dsysType_id_internal;
    private Integer dsysType_id_transferReturn;
    private Integer dsysType_id_voiceMail;
    
    /**
     * Reads every value from the pattern object in one pass, so irtp must not be null.
     */
    public RingTonePatternsData(IRingTonePatterns irtp)
    {
      analogTypes = irtp.getAnalogTypes();
      analogType_id_internal = irtp.getAnalogType_id_internal();
      analogType_id_coLine = irtp.getAnalogType_id_coLine();
      analogType_id_alarm = irtp.getAnalogType_id_alarm();
      analogType_id_group = irtp.getAnalogType_id_group();
      analogType_id_disa = irtp.getAnalogType_id_disa();
      analogType_id_door = irtp.getAnalogType_id_door();
      analogType_id_voiceMail = irtp.getAnalogType_id_voiceMail();
      analogType_id_transferReturn = irtp.getAnalogType_id_transferReturn();
      dsysTypes = irtp.getDsysTypes();
      dsysType_id_internal = irtp.getDsysType_id_internal();
      dsysType_id_coLine = irtp.getDsysType_id_coLine();
      dsysType_id_alarm = irtp.getDsysType_id_alarm();
      dsysType_id_group = irtp.getDsysType_id_group();
      dsysType_id_disa = irtp.getDsysType_id_disa();
      dsysType_id_door = irtp.getDsysType_id_door();
      dsysType_id_voiceMail = irtp.getDsysType_id_voiceMail();
      dsysType_id_transferReturn = irtp.getDsysType_id_transferReturn();
    }
    
    public Integer getAnalogType_id_alarm()
    {
      return analogType_id_alarm;
    }
    
    public Integer getAnalogType_id_coLine()
    {
      return analogType_id_coLine;
    }
    
    public Integer getAnalogType_id_disa()
    {
      return analogType_id_disa;
    }
    
    public Integer getAnalogType_id_door()
    {
      return analogType_id_door;
    }
    
    public Integer getAnalogType_id_group()
    {
      return analogType_id_group;
    }
    
    public Integer getAnalogType_id_internal()
    {
      return analogType_id_internal;
    }
    
    public Integer getAnalogType_id_voiceMail()
    {
      return analogType_id_voiceMail;
    }
    
    public Integer getAnalogType_id_transferReturn()
    {
      return analogType_id_transferReturn;
    }
    
    public ArrayList<String> getAnalogTypes()
    {
      return analogTypes;
    }
    
    public Integer getDsysType_id_alarm()
    {
      return dsysType_id_alarm;
    }
    
    public Integer getDsysType_id_coLine()
    {
      return dsysType_id_coLine;
    }
    
    public Integer getDsysType_id_disa()
    {
      return dsysType_id_disa;
    }
    
    public Integer getDsysType_id_door()
    {
      return dsysType_id_door;
    }
    
    public Integer getDsysType_id_group()
    {
      return dsysType_id_group;
    }
    
    public Integer getDsysType_id_internal()
    {
      return dsysType_id_internal;
    }
    
    public Integer getDsysType_id_voiceMail()
    {
      return dsysType_id_voiceMail;
    }
    
    public Integer getDsysType_id_transferReturn()
    {
      return dsysType_id_transferReturn;
    }
    
    public ArrayList<String> getDsysTypes()
    {
      return dsysTypes;
    }
  }
  
  public interface IRingTonePatternsView extends IPTab
  {
    
    public void updateView(RingTonePatternsData data);
  }
  /**
   * Obtained from PbxModel.Instance() when the controller is built; every read and write in this
   * class goes to this model.
   */
  private final IPbxModel model = PbxModel.Instance();
  private final IRingTonePatternsView view;
  
  public RingTonePatternsController(IRingTonePatternsView view)
  {
    this.view = view;
  }
  
  /**
   * Builds a fresh snapshot on each call, so the view gets the values current at that moment,
   * including ones just written by the setters below.
   */
  public void updateViewRequest()
  {
    view.updateView(new RingTonePatternsData(model.getRingTonePatterns()));
  }
  
  /**
   * Each setter looks up the pattern object again and writes one value into it. Nothing is sent to
   * the view, so call updateViewRequest afterwards if the screen must show the change.
   */
  public void setAnalogType_id_alarmRequest(Integer analogType_id_alarm)
  {
    model.getRingTonePatterns().setAnalogType_id_alarm(analogType_id_alarm);
  }
  
  public void setAnalogType_id_coLineRequest(Integer analogType_id_coLine)
  {
    model.getRingTonePatterns().setAnalogType_id_coLine(analogType_id_coLine);
  }
  
  public void setAnalogType_id_disaRequest(Integer analogType_id_disa)
  {
    model.getRingTonePatterns().setAnalogType_id_disa(analogType_id_disa);
  }
  
  public void setAnalogType_id_doorRequest(Integer analogType_id_door)
  {
    model.getRingTonePatterns().setAnalogType_id_door(analogType_id_door);
  }
  
  public void setAnalogType_id_groupRequest(Integer analogType_id_group)
  {
    model.getRingTonePatterns().setAnalogType_id_group(analogType_id_group);
  }
  
  public void setAnalogType_id_internalRequest(Integer analogType_id_internal)
  {
    model.getRingTonePatterns().setAnalogType_id_internal(analogType_id_internal);
  }
  
  public void setAnalogType_id_voiceMailRequest(Integer analogType_id_voiceMail)
  {
    model.getRingTonePatterns().setAnalogType_id_voiceMail(analogType_id_voiceMail);
  }
  
  public void setAnalogType_id_transferReturn(Integer analogType_id_transferReturn)
  {
    model.getRingTonePatterns().setAnalogType_id_transferReturn(analogType_id_transferReturn);
  }
  
  public void setDsysType_id_alarmRequest(Integer dsysType_id_alarm)
  {
    model.getRingTonePatterns().setDsysType_id_alarm(dsysType_id_alarm);
  }
  
  public void setDsysType_id_coLineRequest(Integer dsysType_id_coLine)
  {
    model.getRingTonePatterns().setDsysType_id_coLine(dsysType_id_coLine);
  }
  
  public void setDsysType_id_disaRequest(Integer dsysType_id_disa)
  {
    model.getRingTonePatterns().setDsysType_id_disa(dsysType_id_disa);
  }
  
  public void setDsysType_id_doorRequest(Integer dsysType_id_door)
  {
    model.getRingTonePatterns().setDsysType_id_door(dsysType_id_door);
  }
  
  public void setDsysType_id_groupRequest(Integer dsysType_id_group)
  {
    model.getRingTonePatterns().setDsysType_id_group(dsysType_id_group);
  }
  
  public void setDsysType_id_internalRequest(Integer dsysType_id_internal)
  {
    model.getRingTonePatterns().setDsysType_id_internal(dsysType_id_internal);
  }
  
  public void setDsysType_id_voiceMailRequest(Integer dsysType_id_voiceMail)
  {
    model.getRingTonePatterns().setDsysType_id_voiceMail(dsysType_id_voiceMail);
  }

  public void setDsysType_id_transferReturn(Integer dsysType_id_transferReturn)
  {
    model.getRingTonePatterns().setDsysType_id_transferReturn(dsysType_id_transferReturn);
  }
  
  /**
   * Passes the "ringTypes" node of the JSON from PbxModel.getDefaultJSONObject() to setAnalogType,
   * then refreshes the view so the reset values appear at once.
   */
  public void setAnalogTypeDefaultRequest()
  {
    JSONObject root = PbxModel.getDefaultJSONObject();
    model.getRingTonePatterns().setAnalogType((JSONObject)root.get("ringTypes"));
    updateViewRequest();
  }
  
  /**
   * Takes the same "ringTypes" node as the analog reset but passes it to setDsysType instead,
   * followed by the same view refresh.
   */
  public void setDsysTypeDefaultRequest()
  {
    JSONObject root = PbxModel.getDefaultJSONObject();
    model.getRingTonePatterns().setDsysType((JSONObject)root.get("ringTypes"));
    updateViewRequest();
  }
}
