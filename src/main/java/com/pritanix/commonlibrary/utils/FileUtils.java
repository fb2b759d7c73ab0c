/*
 * Saves an HTTP resource to disk with HttpURLConnection and reports success as a boolean instead
 * of throwing. IO failures are logged, and the connection is disconnected on every path once it
 * has been opened.
 */
package com.pritanix.commonlibrary.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Description: 文件工具
 */
public class FileUtils {

    /**
     * Downloads url into the file at path, making its folder. Blocks, so call it off the main
     * thread. True when the whole body was saved.
     */
    public static boolean downloadFile(String url, String path) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 returns false before the target file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File file = new File(path);
            File parent = file.getParentFile();
            // If the missing folder cannot be made, there is nowhere to write, so the download
            // stops with false.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return false;
            }
            // Try-with-resources closes both streams even when a read or write throws; that
            // exception then reaches the catch below.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                // Copies in chunks of up to 8192 bytes, writing only the len bytes each read
                // returned.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return true;
        } catch (IOException e) {
            LogUtils.e("FileUtils", "download " + url + " failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
