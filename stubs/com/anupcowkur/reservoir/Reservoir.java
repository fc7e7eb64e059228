// Stand-in for Reservoir (com.anupcowkur.reservoir), which no registry here serves.
package com.anupcowkur.reservoir;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A key-value store of objects kept as JSON (Gson), one file per key in the app's files dir
 * (files/reservoir). When the files pass maxSize bytes, the least recently written go first.
 */
public class Reservoir {

    private static final Gson gson = new Gson();
    private static File dir;
    private static long maxSize;

    public static synchronized void init(Context context, long maxSize) throws IOException {
        dir = new File(context.getFilesDir(), "reservoir");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        Reservoir.maxSize = maxSize;
    }

    public static synchronized void put(String key, Object object) throws IOException {
        File file = file(key);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            gson.toJson(object, writer);
        }
        trim(file);
    }

    public static synchronized <T> T get(String key, Class<T> classOfT) throws IOException {
        return get(key, (Type) classOfT);
    }

    public static synchronized <T> T get(String key, Type typeOfT) throws IOException {
        if (!contains(key)) {
            throw new FileNotFoundException("no entry for key " + key);
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file(key)), "UTF-8")) {
            return gson.fromJson(reader, typeOfT);
        }
    }

    public static synchronized boolean contains(String key) throws IOException {
        return file(key).isFile();
    }

    public static synchronized void delete(String key) throws IOException {
        File file = file(key);
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file);
        }
    }

    public static synchronized void clear() throws IOException {
        for (File file : dir.listFiles()) {
            if (!file.delete()) {
                throw new IOException("cannot delete " + file);
            }
        }
    }

    private static File file(String key) throws IOException {
        return new File(dir, URLEncoder.encode(key, "UTF-8"));
    }

    /** Deletes the oldest files, never the one just written, until the rest fit in maxSize. */
    private static void trim(File written) {
        File[] files = dir.listFiles();
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        // Entries are ordered by last write time, so a get never makes an entry newer, unlike
        // Reservoir's disk LRU cache, where reads also count as use.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; size > maxSize && i < files.length; i++) {
            if (!files[i].equals(written)) {
                size -= files[i].length();
                files[i].delete();
            }
        }
    }
}
