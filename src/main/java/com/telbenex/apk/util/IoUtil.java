/*
 * Small I/O helpers: copying a stream into a file, fetching a URL's body as a string, and
 * comparing strings that may be null. Each helper reports failure through its return value instead
 * of throwing.
 */
package com.telbenex.apk.util;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtil {

    /** 将输入流写入文件，成功返回true */
    public static boolean writeToFile(String path, InputStream in) {
        // Try-with-resources closes the file even when a read or write fails, and an existing file
        // is truncated. The input stream is not closed here and stays the caller's to close.
        try (OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** GET请求，返回响应内容，失败时返回null */
    public static String httpGet(String url) {
        try {
            // Any exception on the way, from building the request to reading the body, ends in
            // null.
            return EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(url)).getEntity());
        } catch (Exception e) {
            return null;
        }
    }

    /** 比较两个字符串，相等时为0；null小于任何字符串 */
    public static int compare(String a, String b) {
        if (a == null || b == null) {
            // Example: compare(null, "a") is -1, compare("a", null) is 1, and two nulls give 0.
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        return a.compareTo(b);
    }
}
