package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility for file lookup
 */
public class FileUtils {

    /**
     * copy file from <i>src</i> to <i>dst</i>
     * 
     * @param src - source file
     * @param dst - destination file
     * @throws IOException if failure to access files
     */
    public static void copyFile(File src, File dst) throws IOException {

        // Both streams are closed even on failure, output first. An existing dst is overwritten,
        // not appended to.
        final InputStream in = new FileInputStream(src);
        try {
            final OutputStream out = new FileOutputStream(dst);
            try {
                final byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream; data moves 1024 bytes at a time.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Search for file with given name from root.<br>
     * Note: Search is done recursively from root directory
     * 
     * @return File with given name or null if not found
     */
    public static File findFileByName(File root, String filename) {
        // Depth-first search that returns the first match in listFiles order, which is unsorted.
        // Directories are never returned, only files.
        if (root.isDirectory()) {
            final File[] files = root.listFiles();
            if (files == null) {
                return null;
            }
            for (final File f : files) {
                final File result = findFileByName(f, filename);
                if (result != null) {
                    return result;
                }
            }
            return null;
        }
        // The name must match exactly, case included.
        if (root.getName().equals(filename)) {
            return root;
        }
        return null;
    }
}
