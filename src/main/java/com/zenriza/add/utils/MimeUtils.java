/*
 * Classifies files by lowercase extension against fixed lists, or by length against a size
 * threshold. The checks are independent, so one file can match several kinds.
 */
package com.zenriza.add.utils;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Junk kinds by file name and size.
 */
public class MimeUtils {
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "wmv", "flv", "webm", "m4v", "ts");
    /**
     * 10 MB is 10,485,760 bytes; only files strictly larger than this count.
     */
    private static final long LARGE_SIZE = 10 * 1024 * 1024;

    private static String extension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Takes the text after the last dot, so "a.tar.LOG" gives "log"; a name with no dot gives
        // "" and matches no kind.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static boolean isInstallerFile(File file) {
        return extension(file).equals("apk");
    }

    public static boolean isLogFile(File file) {
        return extension(file).equals("log");
    }

    public static boolean isTempFile(File file) {
        String ext = extension(file);
        return ext.equals("tmp") || ext.equals("temp");
    }

    public static boolean isVideo(File file) {
        return VIDEO.contains(extension(file));
    }

    public static boolean isLargeFile(File file) {
        // File.length returns 0 for a missing file, so a missing file is never large.
        return file.length() > LARGE_SIZE;
    }
}
