package pl.solletec.Libra.LibraPC.toolbox;

import java.io.File;

/**
 * Narzędzia do operacji na katalogach.
 */
public class DirToolbox {

    private DirToolbox() {
    }

    /**
     * Usuwa katalog razem z zawartością (lub pojedynczy plik).
     *
     * @return true, gdy wszystko usunięto; false także wtedy, gdy katalog nie istniał.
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
