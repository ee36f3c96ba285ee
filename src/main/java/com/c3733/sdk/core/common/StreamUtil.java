/*
 * Reads a stream to its end, closes it and decodes the bytes as UTF-8. An I/O error prints the
 * trace and returns null.
 */
package com.c3733.sdk.core.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {

    public static String readString(InputStream is) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[1024];
            int n;
            // Copies up to 1 KB per read until read() returns -1 at end of stream.
            while ((n = is.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
            is.close();
            return os.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
