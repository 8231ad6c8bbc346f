package pl.solletec.Libra.LibraPC.panels.gsm.gain;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm.IGsmLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm.IGsmLines;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.swing.table.IContainsTable;

/**
 * Controller for Gain TAB.
 */
public class GainController {

  /**
   * View for Gain TAB.
   */
  public interface IGainView extends IPTab, IContainsTable {

    public void updateGainView(ArrayList<GainData> gainDatas);
  }

  /**
   * Microphone and speaker gain values of a single GSM line.
   */
  public static class GainData {

    public String location;
    public int gainMicrophoneOther;
    public int gainMicrophoneSim800f;
    public int gainMicrophoneSim900;
    public int gainSpeakerOther;
    public int gainSpeakerSim800f;
    public int gainSpeakerSim900;

    /**
     * Reads all six gain values once; later edits go through the controller by location, not
     * through this object.
     */
    public GainData(IGsmLine iGsmLine) {
      IPbxModel model = PbxModel.Instance();
      ICoLine coLine = model.getCoLines().getByLocation(iGsmLine.getLocation());

      // Throws if no CO line exists at the GSM line's location.
      this.location = model.getLocationAsString(model.getCoLinePortByLocation(coLine.getLocation(), true));
      gainMicrophoneOther = iGsmLine.getGainMicrophoneOther();
      gainMicrophoneSim800f = iGsmLine.getGainMicrophoneSim800f();
      gainMicrophoneSim900 = iGsmLine.getGainMicrophoneSim900();
      gainSpeakerOther = iGsmLine.getGainSpeakerOther();
      gainSpeakerSim800f = iGsmLine.getGainSpeakerSim800f();
      gainSpeakerSim900 = iGsmLine.getGainSpeakerSim900();
    }
  }

  private final IPbxModel model;
  private final IGainView view;

  /**
   * Constructor
   *
   * @param view
   */
  public GainController(IGainView view) {
    this.model = PbxModel.Instance();
    this.view = view;
  }

  /**
   * Update local Gain data and update view.
   */
  public void updateViewRequest() {
    view.updateGainView(getGainDatas());
  }

  /**
   * Request from view to get Gain about all the GSM lines.
   *
   * @return List of Data model (mic + spk) per each line
   */
  private ArrayList<GainData> getGainDatas() {
    IGsmLines iGsmLines = model.getGsm().getGsmLines();

    ArrayList<GainData> gainDatas = new ArrayList<GainData>();
    // One entry per GSM line, in model order, with no filtering, unlike the free minutes tab.
    for (int i = 0; i < iGsmLines.size(); i++) {
      IGsmLine gsmLine = iGsmLines.get(i);
      gsmLine.getLocation();

      gainDatas.add(new GainData(gsmLine));
    }
    return gainDatas;
  }

  /**
   * Sets microphone gain for Sim800F for a specified line.
   *
   * @param location Line ID as string
   * @param value New value for this gain setting
   */
  public void changeSim800FMicRequest(String location, int value) {
    // Each gain setter needs the location to match a GSM line; an unknown location makes
    // getByLocation's result null and the call throws.
    model.getGsm().getGsmLines().getByLocation(location).setGainMicrophoneSim800f(value);
  }

  /**
   * Sets speaker gain for Sim800F for a specified line.
   *
   * @param location Line ID as string
   * @param value New value for this gain setting
   */
  public void changeSim800FSpkRequest(String location, int value) {
    model.getGsm().getGsmLines().getByLocation(location).setGainSpeakerSim800f(value);
  }

  /**
   * Sets microphone gain for others for a specified line.
   *
   * @param location Line ID as string
   * @param value New value for this gain setting
   */
  public void changeOthersMicRequest(String location, int value) {
    model.getGsm().getGsmLines().getByLocation(location).setGainMicrophoneOther(value);
  }

  /**
   * Sets speaker gain for others for a specified line.
   *
   * @param location Line ID as string
   * @param value New value for this gain setting
   */
  public void changeOthersSpkRequest(String location, int value) {
    model.getGsm().getGsmLines().getByLocation(location).setGainSpeakerOther(value);
  }

  /**
   * Sets microphone gain for sim900 for a specified line.
   *
   * @param location Line ID as string
   * @param value New value for this gain setting
   */
  public void changeSim900MicRequest(String location, int value) {
    model.getGsm().getGsmLines().getByLocation(location).setGainMicrophoneSim900(value);
  }

  /**
   * Sets speaker gain for sim900 for a specified line.
   *
   * @param location Line ID as string
   * @param value New value for this gain setting
   */
  public void changeSim900SpkRequest(String location, int value) {
    model.getGsm().getGsmLines().getByLocation(location).setGainSpeakerSim900(value);
  }

  /**
   * Restores default gain values for a specified line.
   *
   * @param location Line ID as string
   */
  public void setDefaultsRequest(String location) {
    // Resets all gain values for that line; the view only shows them after updateViewRequest is
    // called again.
    model.getGsm().getGsmLines().getByLocation(location).setGainDefaults();
  }
}
