package com.dortedex.aam.admin.util;

public class LibraryUtil {

    private LibraryUtil() {
        throw new IllegalStateException("Utility class");
    }

    public static String getFileTitle(String path) {
        if (path != null) {
            int endIndex = path.contains(".")? path.lastIndexOf(".") : path.length();
            return path.substring(path.lastIndexOf("\\") + 1, endIndex);
        } else {
            return null;
        }
    }

}
