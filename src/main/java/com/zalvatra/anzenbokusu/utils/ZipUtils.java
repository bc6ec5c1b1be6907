/*
 * Zips a directory tree into one archive and unpacks an archive into a folder, calling back after
 * each entry with a running count that starts at 1. The counting methods add to the shared static
 * fileCount, so a caller can learn the total before packing or unpacking and compare it with the
 * callback's count. countFiles matches the entries zip writes, and countZipEntries matches what
 * unzip reports.
 */
package com.zalvatra.anzenbokusu.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Packs a directory into one zip file and unpacks it again, reporting how many entries are done.
 * fileCount holds the last count (countFiles / countZipEntries add to it).
 */
public class ZipUtils {

    /**
     * Static and never reset in this class, so a caller must set it to 0 before counting or the
     * totals pile up.
     */
    public static int fileCount;

    public interface Callback {
        void onProgress(int done);
    }

    /** Adds the entries a zip of dir would hold (files and empty folders) to fileCount. */
    public static void countFiles(String dir) {
        File[] children = new File(dir).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A folder with contents is walked and adds nothing itself, while an empty folder
            // counts as one entry, as in zipDir; a.txt, empty/ and sub/b.txt give 3.
            String[] inner = child.isDirectory() ? child.list() : null;
            if (inner != null && inner.length > 0) {
                countFiles(child.getPath());
            } else {
                fileCount++;
            }
        }
    }

    /** Adds the number of entries in the zip file to fileCount. */
    public static void countZipEntries(String zipPath) throws IOException {
        try (ZipFile zipFile = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                entries.nextElement();
                fileCount++;
            }
        }
    }

    /** Zips the contents of srcDir (paths relative to it) into destZip. */
    public static void zip(String srcDir, String destZip, Callback callback) throws IOException {
        File root = new File(srcDir);
        File dest = new File(destZip);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(dest)))) {
            // One int[1] counter is passed down the recursion so that every level adds to the same
            // running count.
            zipDir(root, "", out, callback, new int[1]);
        }
    }

    private static void zipDir(File dir, String prefix, ZipOutputStream out, Callback callback, int[] done)
            throws IOException {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        // An empty folder below the root gets its own entry ending in "/" so it is recreated on
        // unzip; an empty root writes nothing.
        if (children.length == 0 && !prefix.isEmpty()) {
            out.putNextEntry(new ZipEntry(prefix));
            out.closeEntry();
            report(callback, done);
            return;
        }
        for (File child : children) {
            String name = prefix + child.getName();
            if (child.isDirectory()) {
                zipDir(child, name + "/", out, callback, done);
                continue;
            }
            out.putNextEntry(new ZipEntry(name));
            try (InputStream in = new BufferedInputStream(new FileInputStream(child))) {
                copy(in, out);
            }
            out.closeEntry();
            report(callback, done);
        }
    }

    /** Unpacks zipPath into destDir, creating folders as needed. */
    public static void unzip(String zipPath, String destDir, Callback callback) throws IOException {
        File root = new File(destDir);
        root.mkdirs();
        // The separator is appended so that a sibling such as /data/out2 does not pass as being
        // inside /data/out.
        String rootPath = root.getCanonicalPath() + File.separator;
        int[] done = new int[1];
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                // A name such as ../x resolves outside the target folder and stops the whole unzip
                // with an IOException.
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    throw new IOException("entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
                        // Reads on a ZipInputStream return -1 at the end of the current entry, so
                        // copy takes only this entry's bytes and leaves the stream open for the
                        // next one.
                        copy(in, out);
                    }
                }
                in.closeEntry();
                report(callback, done);
            }
        }
    }

    /**
     * Copies in 8 KB blocks until the end of the stream and closes neither stream.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    private static void report(Callback callback, int[] done) {
        done[0]++;
        if (callback != null) {
            callback.onProgress(done[0]);
        }
    }
}
