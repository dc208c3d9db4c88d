/*
 * Provides a static helper that takes a file's name without extension from a backslash-separated
 * path.
 */
package com.dortedex.aam.admin.util;

public class LibraryUtil {

    private LibraryUtil() {
        throw new IllegalStateException("Utility class");
    }

    public static String getFileTitle(String path) {
        if (path != null) {
            int startIndex = path.lastIndexOf("\\") + 1;
            // A dot counts as the extension only after the last backslash: 'x\report.txt' gives
            // 'report', 'C:\a.b\file' gives 'file'.
            int endIndex = path.lastIndexOf(".") >= startIndex ? path.lastIndexOf(".") : path.length();
            return path.substring(startIndex, endIndex);
        } else {
            return null;
        }
    }

}
