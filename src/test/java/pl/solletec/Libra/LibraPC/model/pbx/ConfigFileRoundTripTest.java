package pl.solletec.Libra.LibraPC.model.pbx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ResourceBundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The configuration file written by "Save to file" (MainPanelController.configSaveToFileRequest)
 * must open again through the offline start (MainPanelController.offlineAppStart): read, version
 * equal to compatibleConfigVersion, model built, same content.
 */
public class ConfigFileRoundTripTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savedConfigurationOpensAgainWithTheSameContent() throws Exception {
        assertTrue(PbxModel.createDefault(true));
        String saved = PbxModel.Instance().getConfigurationAsJsonString();
        File file = tmp.newFile("config.lcg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(saved.getBytes("UTF-8"));
        }

        String jsonStr = PbxModel.readFile(file);
        int compatibleConfigVersion = Integer.valueOf(ResourceBundle.getBundle("LibraPC").getString("compatibleConfigVersion"));
        assertEquals(Integer.valueOf(compatibleConfigVersion), PbxModel.getConfigVersion(jsonStr));
        assertTrue(PbxModel.createFromJson(jsonStr, true, false, false));
        assertEquals(saved, PbxModel.Instance().getConfigurationAsJsonString());
    }
}
