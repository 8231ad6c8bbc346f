package pl.solletec.Libra.LibraPC.panels.gsm.freemins;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm.IGsmLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm.IGsmLines;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.swing.table.IContainsTable;

/**
 * Controller for FreeMinutes TAB.
 */
public class FreeMinutesController {

  /**
   * View for FreeMinutes TAB.
   */
  public interface IFreeMinutesView extends IPTab, IContainsTable {

    public void updateFreeMinutesView(ArrayList<FreeMinutesData> gsmMinutesData);
  }

  /**
   * Free minutes information of a single GSM line.
   */
  public static class FreeMinutesData {

    private IPbxModel model = PbxModel.Instance();
    private Integer lp;
    private String location;
    private String description;
    private Integer all;
    private String used;
    private Integer dayZero;
    private Boolean isBlockedWhenZero;

    /**
     * Constructor
     *
     * @param lp
     * @param iGsmLine
     * @param used
     */
    public FreeMinutesData(Integer lp, IGsmLine iGsmLine, Integer used) {
      // Every GSM line must have a CO line at the same location, otherwise getDescription throws.
      ICoLine coLine = model.getCoLines().getByLocation(iGsmLine.getLocation());

      this.lp = lp;
      // The second argument is passed as true both here and in GainData, so both tabs format the
      // port location the same way.
      this.location = model.getLocationAsString(model.getCoLinePortByLocation(coLine.getLocation(), true));
      this.description = coLine.getDescription();
      // The line stores seconds; whole minutes are shown, truncated, e.g. 150 s gives 2.
      this.all = iGsmLine.getAll() / 60;
      // Negative values are shown as zero.
      if (used < 0) {
        used = 0;
      }
      // Formats seconds as minutes and seconds, e.g. 125 gives "02:05"; minutes are not capped at
      // two digits, so 6000 gives "100:00".
      this.used = String.format("%02d:%02d", used / 60, (int) used % 60);
      this.dayZero = iGsmLine.getDayZero();
      this.isBlockedWhenZero = iGsmLine.getIsBlockedWhenZero();
    }

    /**
     * Get all
     *
     * @return minutes
     */
    public Integer getAll() {
      return all;
    }

    /**
     * Get day zero
     *
     * @return day zero
     */
    public Integer getDayZero() {
      return dayZero;
    }

    /**
     * Get description
     *
     * @return description as a string
     */
    public String getDescription() {
      return description;
    }

    /**
     * Get blocking information
     *
     * @return boolean
     */
    public Boolean getIsBlockedWhenZero() {
      return isBlockedWhenZero;
    }

    /**
     * Get location
     *
     * @return location as a string
     */
    public String getLocation() {
      return location;
    }

    /**
     * Get LP (line number: 1, 2, ...)
     *
     * @return lp
     */
    public Integer getLp() {
      return lp;
    }

    /**
     * Get number of used minutes
     *
     * @return used minutes
     */
    public String getUsed() {
      return used;
    }

    public void setModel(IPbxModel model) {
      this.model = model;
    }

    public void setLp(Integer lp) {
      this.lp = lp;
    }

    public void setLocation(String location) {
      this.location = location;
    }

    public void setDescription(String description) {
      this.description = description;
    }

    public void setAll(Integer all) {
      this.all = all;
    }

    public void setUsed(String used) {
      this.used = used;
    }

    public void setDayZero(Integer dayZero) {
      this.dayZero = dayZero;
    }

    public void setIsBlockedWhenZero(Boolean isBlockedWhenZero) {
      this.isBlockedWhenZero = isBlockedWhenZero;
    }
  }

  private final IPbxModel model;
  private final IFreeMinutesView view;

  /**
   * Constructor
   *
   * @param view
   */
  public FreeMinutesController(IFreeMinutesView view) {
    this.model = PbxModel.Instance();
    this.view = view;
  }

  /**
   * Update local free minutes data and update view.
   */
  public void updateViewRequest() {
    view.updateFreeMinutesView(getFreeMinutesDatas());
  }

  /**
   * Update local free minutes data and update view.
   */
  public void updateViewRequest(JSONArray pbxGsmStatus) {
    view.updateFreeMinutesView(getFreeMinutesDatas(pbxGsmStatus));
  }

  /**
   * Request get free minutes about all the GSM lines.
   *
   * @return List of Data model per each line
   */
  private ArrayList<FreeMinutesData> getFreeMinutesDatas() {
    return getFreeMinutesDatas(null);
  }

  /**
   * A null status makes this fetch the status from the PBX; a passed array is used as is. When the
   * PBX is disconnected or reading fails, no line has usage data and the returned list is empty.
   */
  private ArrayList<FreeMinutesData> getFreeMinutesDatas(JSONArray pbxGsmStatus) {
    IGsmLines iGsmLines = model.getGsm().getGsmLines();

    ArrayList<FreeMinutesData> freeMinutesDatas = new ArrayList<FreeMinutesData>();

    // Read data from PBX in one batch request
    JSONArray status_gsm;
    HashMap<String, Integer> usedMinutes = new HashMap<String, Integer>();
    if (LibraPC.getController().isPbxConnected()) {
      try {
        if (pbxGsmStatus != null) {
          status_gsm = pbxGsmStatus;
        } else {
          JSONObject root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxGsmStatus());
          status_gsm = (JSONArray) root.get("status_gsm");
        }
        for (int i = 0; i < status_gsm.size(); i++) {
          JSONObject elem = (JSONObject) status_gsm.get(i);
          // Entries are keyed by the id text, and outgoingTime must be an integer string; a bad
          // value aborts the loop, keeping only the entries read before it.
          usedMinutes.put(elem.get("id").toString(), Integer.valueOf(elem.get("outgoingTime").toString()));
        }
      } catch (NumberFormatException | PbxNoConnectionException | PbxOperationException ex) {
        PLogger.get().log(Level.SEVERE, null, ex);
      }
    }

    for (int i = 0; i < iGsmLines.size(); i++)
    {
      IGsmLine gsmLine = iGsmLines.get(i);
      String loc = gsmLine.getLocation();

      // Lines missing from the PBX status are left out of the view, so list positions can skip
      // numbers while lp still counts all lines from 1.
      if (usedMinutes.containsKey(loc)) {
        freeMinutesDatas.add(new FreeMinutesData(i + 1, gsmLine, usedMinutes.get(loc)));
      } else {
        PLogger.get().log(Level.WARNING, "Brak informacji o linii GSM {0}", loc);
      }
    }
    return freeMinutesDatas;
  }

  /**
   * Sets all (available minutes) for a specified line
   *
   * @param location Line ID as string
   * @param all Available minutes
   */
  public void setAll(String location, Integer all) {
    IGsmLine coline = model.getGsm().getGsmLines().getByLocation(location);
    if (coline != null) {
      // Minutes entered in the view are stored as seconds, e.g. 30 becomes 1800. Unknown locations
      // are ignored here but would throw in the other setters.
      coline.setAll(all * 60);
    }
  }

  /**
   * Set day zero for a specified line
   *
   * @param location Line ID as string
   * @param dayZero Day of month
   */
  public void setDayZero(String location, Integer dayZero) {
    model.getGsm().getGsmLines().getByLocation(location).setDayZero(dayZero);
  }

  /**
   * Set, if this line should be blocked when available minutes are used up
   *
   * @param location Line ID as string
   * @param isBlockedWhenZero true/false
   */
  public void setIsBlockedWhenZero(String location, Boolean isBlockedWhenZero) {
    model.getGsm().getGsmLines().getByLocation(location).setIsBlockedWhenZero(isBlockedWhenZero);
  }

  /**
   * Set how much minutes have been used.
   *
   * @param location
   * @param used
   */
  public void setUsed(String location, Integer used) {
    // Sent straight to the PBX, not the local model; while disconnected the value is silently
    // dropped.
    if (LibraPC.getController().isPbxConnected()) {
      try {
        JSONObject gsm_number = new JSONObject();
        gsm_number.put("id", location);
        // The value is passed unconverted, in the same unit the status read returns as
        // outgoingTime.
        gsm_number.put("outgoingTime", used);
        JSONObject root = new JSONObject();
        root.put("gsm_number", gsm_number);

        LibraPC.getController().updatePbxData(root.toJSONString());
      } catch (PbxNoConnectionException | PbxOperationException ex) {
        PLogger.get().log(Level.SEVERE, null, ex);
      }
    }
  }
}
