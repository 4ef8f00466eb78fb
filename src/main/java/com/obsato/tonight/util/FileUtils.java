package com.obsato.tonight.util;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Size in bytes, or 0 when the path is empty or no such file exists.
     */
    public static long getFileSize(String path) {
        if (!isFileExists(path)) {
            return 0;
        }
        return new File(path).length();
    }
}
