/*
 * Saves the current tariff data to a JSON file and loads it back. Both actions use one shared file
 * chooser shown as an internal modal dialog. Export wraps tariffs, sets and prefix tables under a
 * single "tariffication" key. Import checks that this shape is present, then loads prefix tables,
 * sets and tariffs. I/O failures are logged rather than thrown, and neither action calls the view.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.backup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalTariffsBackupFileChooser;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ITariffication;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class TariffsBackupController {

  /**
   * Marker interface with no methods; the controller stores the view but never calls it.
   */
  public interface ITariffsBackupView { }
  
  private final ITariffsBackupView view;
  /**
   * Taken once from the PbxModel singleton when the controller is created and reused by both
   * requests.
   */
  private final ITariffication model = PbxModel.Instance().getTariffication();
  
  /**
   * One chooser serves both save and open, so each request sets its dialog type before showing it.
   */
  private final InternalTariffsBackupFileChooser tfc = new InternalTariffsBackupFileChooser();
  
  public TariffsBackupController(ITariffsBackupView view) {
    this.view = view;
  }
  
  public void exportRequest() {
    tfc.setDialogType(JFileChooser.SAVE_DIALOG);
    // Anything other than an OK result, such as cancelling, ends the request with nothing written.
    if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), tfc, false, I18UIManager.getString("ZAPISZ", "Zapisz")) == InternalDialog.ModalResult.OK) {
      File file = tfc.getSelectedFile();
      if (file != null) {
        try {
          FileOutputStream fos = new FileOutputStream(file.toString());
          JSONObject tariffication = new JSONObject();
          tariffication.put("tariffs", model.getTariffs().exportToJson());
          tariffication.put("sets", model.getSets().exportToJson());
          tariffication.put("prefixTables", model.getPrefixTables().exportToJson());
          
          StringBuilder sb = new StringBuilder();
          // Produces {"tariffication": {...}}, which is exactly the shape importRequest looks for
          // under the "tariffication" key.
          sb.append("{");
          sb.append("\"").append("tariffication").append("\": ");
          sb.append(tariffication.toJSONString());
          sb.append("}");
          System.out.println(sb.toString());
          
          // Encoded as UTF-8 to match the decoding used in importRequest.
          fos.write(sb.toString().getBytes("UTF-8"));
          
          fos.close();
        }
        catch (IOException ex) {
          Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
        }
      }
    }
  }
  
  public void importRequest() {
    tfc.setDialogType(JFileChooser.OPEN_DIALOG);
    if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), tfc, false, I18UIManager.getString("OTWORZ", "Otwórz")) == InternalDialog.ModalResult.OK) {
      File file = tfc.getSelectedFile();
      if (file != null) {
        try {
          FileInputStream fis = new FileInputStream(file);
          // The file length is cast to int, and the whole file is read into a single buffer of
          // that size.
          int fileLen = (int) file.length();
          byte[] data = new byte[fileLen];
          fis.read(data, 0, fileLen);
          fis.close();
          String jsonStr = new String(data, "UTF-8");
          // An empty file is skipped silently, without the warning logged for malformed content.
          if (!StringToolbox.isEmptyOrNull(jsonStr)) {
            Object root = JSONValue.parse(jsonStr);
            // If the root is not an object or has no "tariffication" key, the value is null, and
            // the else branch logs a warning.
            Object tarifficationValue = (root instanceof JSONObject) ? ((JSONObject) root).get("tariffication") : null;
            if (tarifficationValue instanceof JSONObject) {
              JSONObject tarifficationObject = (JSONObject) tarifficationValue;
              // A missing key passes null to importFromJson. A value that is not an array throws
              // ClassCastException, which the IOException handler does not catch.
              model.getPrefixTables().importFromJson((JSONArray) tarifficationObject.get("prefixTables"));
              model.getSets().importFromJson((JSONArray) tarifficationObject.get("sets"));
              model.getTariffs().importFromJson((JSONArray) tarifficationObject.get("tariffs"));
            } else {
              Logger.getLogger(PbxModel.class.getName()).log(Level.WARNING, "Invalid tariffication file: {0}", file);
            }
          }
        }
        catch (IOException ex) {
          Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
        }
      }
    }
  }
  
}
