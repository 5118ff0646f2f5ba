package app.io;

import android.util.Log;

import app.geo.util.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Disk cache of values under string keys, one file per key in one directory. The converter
 * writes a value into its file and reads it back. flush trims the directory to maxBytes, least
 * recently used files first.
 */
public class JsonCache<T> {
    public static final String TAG = JsonCache.class.getSimpleName();

    public final File directory;
    public final long maxBytes;
    public final StreamConverter converter;

    public JsonCache(File directory, long maxBytes, StreamConverter converter) {
        this.directory = directory;
        this.maxBytes = maxBytes;
        this.converter = converter;
        directory.mkdirs();
    }

    /**
     * Null when the key is not cached or its file cannot be read.
     */
    @SuppressWarnings("unchecked")
    public synchronized T get(String key) {
        InputStream in = null;
        try {
            File file = fileFor(key);
            if (!file.exists()) {
                return null;
            }
            file.setLastModified(System.currentTimeMillis());
            in = new FileInputStream(file);
            return (T) converter.readBytes(in);
        } catch (Exception e) {
            Log.e(TAG, "error reading " + key, e);
            return null;
        } finally {
            Closer.closeQuietly(in);
        }
    }

    /**
     * The value is written to a temporary file first, so a failed copy leaves any older entry.
     */
    public synchronized boolean put(String key, T value) {
        OutputStream out = null;
        File temp = null;
        boolean copied = false;
        try {
            File file = fileFor(key);
            temp = new File(directory, file.getName() + ".tmp");
            out = new FileOutputStream(temp);
            copied = converter.copy(value, out);
            Closer.closeQuietly(out);
            copied = copied && temp.renameTo(file);
        } catch (Exception e) {
            Log.e(TAG, "error writing " + key, e);
        } finally {
            Closer.closeQuietly(out);
            if (!copied && temp != null) {
                temp.delete();
            }
        }
        return copied;
    }

    public synchronized void flush() throws IOException {
        File[] files = directory.listFiles();
        if (files == null) {
            throw new IOException("cannot list " + directory);
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                return Long.compare(first.lastModified(), second.lastModified());
            }
        });
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        for (int i = 0; total > maxBytes && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private File fileFor(String key) throws Exception {
        return new File(directory, Md5Util.md5Hex(key));
    }
}
