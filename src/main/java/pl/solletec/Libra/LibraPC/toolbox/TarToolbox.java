/*
 * Packs a directory tree into a tar file and unpacks one back, using Commons Compress streams. tar
 * walks the tree depth first through addToTar, writing each directory entry before its children.
 * untar reads the entries in archive order, rejects any whose path resolves outside the target,
 * and streams each file's bytes out through copy.
 */
package pl.solletec.Libra.LibraPC.toolbox;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

/**
 * Packing and unpacking of tar archives (backup, PBX files).
 */
public class TarToolbox {

    private TarToolbox() {
    }

    /**
     * Packs a directory into an archive; names in the archive start with the directory name, e.g. the
     * directory ".../tar" with the file config.lcg gives the entry "tar/config.lcg".
     */
    public static void tar(String srcDir, String tarFile) throws FileNotFoundException, IOException {
        File dir = new File(srcDir);
        try (TarArchiveOutputStream tos = new TarArchiveOutputStream(
                new BufferedOutputStream(new FileOutputStream(tarFile)))) {
            // With POSIX mode, entry names longer than 100 characters are written in extended
            // headers; the library's default mode throws on them instead.
            tos.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
            addToTar(tos, dir, dir.getName());
        }
    }

    private static void addToTar(TarArchiveOutputStream tos, File file, String name) throws IOException {
        if (file.isDirectory()) {
            // The trailing slash marks a directory entry, which has no content, so it is closed at
            // once.
            tos.putArchiveEntry(new TarArchiveEntry(file, name + "/"));
            tos.closeArchiveEntry();
            // list returns null when the directory cannot be read; the directory is then stored
            // with no children.
            String[] children = file.list();
            if (children != null) {
                for (String child : children) {
                    addToTar(tos, new File(file, child), name + "/" + child);
                }
            }
        } else {
            tos.putArchiveEntry(new TarArchiveEntry(file, name));
            // The entry built from the file takes its size from the file length, so exactly that
            // many bytes must be written before closeArchiveEntry.
            Files.copy(file.toPath(), tos);
            tos.closeArchiveEntry();
        }
    }

    /**
     * Unpacks the archive into the target directory, keeping the paths from the archive.
     */
    public static void untar(File tarFile, File destDir) throws FileNotFoundException, IOException {
        // Canonical paths resolve ".." and symbolic links, so the check below compares real
        // locations.
        String dest = destDir.getCanonicalPath();
        try (TarArchiveInputStream tis = new TarArchiveInputStream(
                new BufferedInputStream(new FileInputStream(tarFile)))) {
            TarArchiveEntry entry;
            while ((entry = tis.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                String path = out.getCanonicalPath();
                // Adding the separator stops a sibling such as "/data/dest2" from passing as
                // inside "/data/dest". An entry named "../x" resolves outside and aborts the
                // unpacking; files written before it stay.
                if (!path.equals(dest) && !path.startsWith(dest + File.separator)) {
                    throw new IOException("tar entry outside of destination: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // An archive may list a file without its directory entry, so the parents are
                    // created here.
                    out.getParentFile().mkdirs();
                    // The tar stream returns -1 at the end of the current entry, so copy writes
                    // only this entry's bytes.
                    copy(tis, out);
                }
            }
        }
    }

    /**
     * As {@link #untar(File, File)}, with the target directory given as a path.
     */
    public static void untar2(File tarFile, String destDir) throws IOException {
        untar(tarFile, new File(destDir));
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
        }
    }
}
