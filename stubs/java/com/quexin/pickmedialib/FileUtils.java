// Stand-in for FileUtils of the media picker library com.quexin.pickmedialib, written for this app:
// folder creation and file sizes as text.
package com.quexin.pickmedialib;

import java.io.File;
import java.util.Locale;

public class FileUtils {
    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    /**
     * Creates the folder and its parents; true when the folder exists afterwards.
     */
    public static boolean createFolder(String path) {
        File folder = new File(path);
        return folder.isDirectory() || folder.mkdirs();
    }

    public static String convertFileSize(long size) {
        if (size >= GB) {
            return String.format(Locale.CHINA, "%.1f GB", (double) size / GB);
        } else if (size >= MB) {
            return String.format(Locale.CHINA, "%.1f MB", (double) size / MB);
        } else if (size >= KB) {
            return String.format(Locale.CHINA, "%.1f KB", (double) size / KB);
        }
        return size + " B";
    }
}
