/*
 * Checks that packing a folder with TarToolbox.tar and unpacking the archive with untar2 recreates
 * every file byte for byte below the target folder, inside a subfolder that keeps the packed
 * folder's name.
 */
package pl.solletec.Libra.LibraPC.toolbox;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TarToolboxTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void backupRestoresUnderTheStagingDirectoryName() throws Exception {
        // as MainPanelController: backup packs ~/.librapc/tar, restore reads <dir>/tar/config.lcg
        File stage = tmp.newFolder("tar");
        // Any bytes do here; the same array is compared with the restored file.
        byte[] config = "{\"config\": 21}".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(stage, "config.lcg").toPath(), config);
        // Files.write creates no parent folders, so the subfolder must exist before the nested
        // file is written. The nested file shows that subfolders survive the round trip.
        new File(stage, "announcements").mkdirs();
        Files.write(new File(stage, "announcements/intro.wav").toPath(), new byte[]{1, 2, 3});
        File archive = new File(tmp.getRoot(), "backup.tar");
        TarToolbox.tar(stage.getAbsolutePath(), archive.toString());

        File restore = tmp.newFolder("restore");
        TarToolbox.untar2(archive, restore.getCanonicalPath());
        // The expected path keeps the tar segment, so the archive entries must be stored under the
        // staging folder's own name: restore/tar/config.lcg, not restore/config.lcg.
        assertArrayEquals(config, Files.readAllBytes(new File(restore, "tar/config.lcg").toPath()));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(restore, "tar/announcements/intro.wav").toPath()));
    }
}
