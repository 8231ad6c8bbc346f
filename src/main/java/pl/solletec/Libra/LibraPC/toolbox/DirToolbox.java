package pl.solletec.Libra.LibraPC.toolbox;

import java.io.File;

/**
 * Directory tools.
 */
public class DirToolbox {

    private DirToolbox() {
    }

    /**
     * Deletes a directory with its content (or a single file).
     *
     * @return true when everything was deleted; false also when the directory did not exist.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    if (!deleteDir(new File(dir, child))) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }
}
