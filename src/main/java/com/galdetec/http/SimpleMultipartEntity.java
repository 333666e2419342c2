package com.galdetec.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A multipart/form-data body. Parts are written in the order added; a file part is read only
 * when the body is written. Two parts may share a name (the "data" text and the "data" file).
 */
public class SimpleMultipartEntity {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final char[] BOUNDARY_CHARS =
            "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private final String boundary;
    private final List<Object[]> parts = new ArrayList<Object[]>();

    public SimpleMultipartEntity() {
        StringBuilder sb = new StringBuilder();
        Random rand = new Random();
        for (int i = 0; i < 30; i++) {
            sb.append(BOUNDARY_CHARS[rand.nextInt(BOUNDARY_CHARS.length)]);
        }
        boundary = sb.toString();
    }

    public void addPart(String name, String value) {
        parts.add(new Object[] { name, value });
    }

    /**
     * Adds a file part with the file's own name; isLast is kept for the callers, the closing
     * boundary is always written after the last part.
     */
    public void addPart(String name, File file, boolean isLast) {
        addPart(name, file.getName(), file);
    }

    void addPart(String name, String fileName, File file) {
        parts.add(new Object[] { name, file, fileName });
    }

    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    public void writeTo(OutputStream out) throws IOException {
        for (Object[] part : parts) {
            String name = (String) part[0];
            out.write(("--" + boundary + "\r\n").getBytes(UTF_8));
            if (part[1] instanceof File) {
                File file = (File) part[1];
                out.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
                        + part[2] + "\"\r\n").getBytes(UTF_8));
                out.write("Content-Type: application/octet-stream\r\n\r\n".getBytes(UTF_8));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + name + "\"\r\n").getBytes(UTF_8));
                out.write("Content-Type: text/plain; charset=UTF-8\r\n\r\n".getBytes(UTF_8));
                out.write(String.valueOf(part[1]).getBytes(UTF_8));
            }
            out.write("\r\n".getBytes(UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(UTF_8));
        out.flush();
    }
}
