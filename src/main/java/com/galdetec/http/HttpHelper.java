package com.galdetec.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP calls over HttpURLConnection (the callers already run on pool threads), plus
 * postAsync which runs one on its own thread. Requests go to the URL exactly as given.
 */
public class HttpHelper {

    static final int CONNECT_TIMEOUT = 15 * 1000;
    static final int READ_TIMEOUT = 30 * 1000;

    static HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setRequestMethod(method);
        conn.setUseCaches(false);
        if ("POST".equals(method)) {
            conn.setDoOutput(true);
        }
        return conn;
    }

    /**
     * The response body as UTF-8 text; an HTTP error status throws IOException.
     */
    static String readResponse(HttpURLConnection conn) throws IOException {
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + conn.getURL());
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                return new String(bos.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Form POST of the params as application/x-www-form-urlencoded (UTF-8); returns the body.
     */
    public static String post(String url, BaseParams params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
            if (entry.getValue() != null) {
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        byte[] body = sb.toString().getBytes("UTF-8");
        HttpURLConnection conn = open(url, "POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        conn.setFixedLengthStreamingMode(body.length);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(body);
            out.flush();
        } finally {
            out.close();
        }
        return readResponse(conn);
    }

    /**
     * Posts on a new thread; the body goes to callBack.onParse, an IO failure to onFailed.
     */
    public static void postAsync(final String url, final BaseParams params, final HttpCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String rs;
                try {
                    rs = post(url, params);
                } catch (IOException e) {
                    callBack.onFailed(e.toString());
                    return;
                }
                callBack.onParse(rs);
            }
        }).start();
    }

    /**
     * multipart/form-data POST of the entity; returns the body.
     */
    public static String doUpload(String url, SimpleMultipartEntity entity) throws IOException {
        HttpURLConnection conn = open(url, "POST");
        conn.setRequestProperty("Content-Type", entity.getContentType());
        conn.setChunkedStreamingMode(8192);
        OutputStream out = conn.getOutputStream();
        try {
            entity.writeTo(out);
        } finally {
            out.close();
        }
        return readResponse(conn);
    }

    /**
     * GET; the body stream, or null when the server does not answer 200.
     */
    public static InputStream getInputStream(String url) throws IOException {
        HttpURLConnection conn = open(url, "GET");
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            return null;
        }
        return conn.getInputStream();
    }

    /**
     * GET into savePath (folders created), reporting the percentage done (1-100) through
     * callBack.onProcess whenever it grows. Success is reported by the caller.
     */
    public static void downloadFile(String url, String savePath, FileDownloadCallBack callBack)
            throws IOException {
        HttpURLConnection conn = open(url, "GET");
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " " + url);
            }
            long total = conn.getContentLength();
            File file = new File(savePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastRate = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (total > 0) {
                        int rate = (int) (done * 100 / total);
                        if (rate > lastRate) {
                            lastRate = rate;
                            callBack.onProcess(rate);
                        }
                    }
                }
                out.flush();
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
