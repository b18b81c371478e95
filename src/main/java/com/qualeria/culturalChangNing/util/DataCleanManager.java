/*
 * Measures and clears cached files. getFileSize sums file lengths recursively through directories,
 * and getFormatSize turns the byte count into short text with one decimal. cleanExternalCache
 * removes the contents of the external cache directory depth first.
 */
package com.qualeria.culturalChangNing.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class DataCleanManager {

    /**
     * Size of a file, or of everything in a directory, formatted as e.g. "0.0B", "12.3KB".
     */
    public static String getCacheSize(File file) {
        return getFormatSize(getFileSize(file));
    }

    /**
     * Deletes everything in the external cache directory, keeping the directory itself.
     */
    public static void cleanExternalCache(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir != null) {
            deleteContents(dir);
        }
    }

    /**
     * Length of a file in bytes; for a directory the sum over everything in it.
     */
    public static long getFileSize(File file) {
        if (!file.isDirectory()) {
            // A missing file is not a directory, and length() gives 0 for it.
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles gives null for an unreadable directory, which then counts as 0.
        if (files != null) {
            for (File child : files) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File child : files) {
            if (child.isDirectory()) {
                // Children are deleted first because a directory can be deleted only when it is
                // empty.
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Example: 1536 bytes gives 1.5 and "KB"; values stop growing at GB, so 2048 GB prints
        // "2048.0GB".
        while (size >= 1024 && unit < units.length - 1) {
            size = size / 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot whatever the device language.
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }
}
